// Stand-in for Minecraft's AdvancementProgress (intermediary class_167): which criteria of one advancement a player has.
package net.minecraft;

import java.util.Set;

public final class class_167 {
    private final Set<String> criteria;
    private final Set<String> obtained;

    class_167(Set<String> criteria, Set<String> obtained) {
        this.criteria = criteria;
        this.obtained = obtained;
    }

    /** isDone: every criterion obtained. */
    public boolean method_740() { return !criteria.isEmpty() && obtained.containsAll(criteria); }

    /** getUnobtainedCriteria. */
    public Iterable<String> method_731() { return criteria.stream().filter(c -> !obtained.contains(c)).toList(); }

    /** getObtainedCriteria. */
    public Iterable<String> method_734() { return criteria.stream().filter(obtained::contains).toList(); }
}
