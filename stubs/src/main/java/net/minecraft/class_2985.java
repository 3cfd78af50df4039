// Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985): the criteria a player has obtained, by advancement.
package net.minecraft;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class class_2985 {
    private final Map<class_2960, Set<String>> obtained = new TreeMap<>();

    /** getProgress. */
    public class_167 method_12882(class_8779 advancement) {
        return new class_167(advancement.criteria(), Set.copyOf(obtained.getOrDefault(advancement.id(), Set.of())));
    }

    /** grantCriterion: true when newly obtained. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return obtained.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    /** revokeCriterion: true when it was obtained. */
    public boolean method_12883(class_8779 advancement, String criterion) {
        Set<String> had = obtained.get(advancement.id());
        boolean removed = had != null && had.remove(criterion);
        if (had != null && had.isEmpty()) obtained.remove(advancement.id());
        return removed;
    }

    /** Host: what is obtained, for saving and loading with the player. */
    public Map<class_2960, Set<String>> obtained() { return obtained; }
}
