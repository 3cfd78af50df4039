// Stand-in for Minecraft's LootPool (intermediary class_55): rolled a number of times, each roll one entry by weight.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class class_55 {
    private final int rolls;
    private final List<class_79> entries;

    private class_55(int rolls, List<class_79> entries) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
    }

    void generate(class_52.Context context, Consumer<class_1799> out) {
        int total = entries.stream().mapToInt(class_79::weight).sum();
        // Uses a fixed roll count and plain weights, unlike the game's pool, which draws its rolls
        // from a number provider, adds bonus rolls scaled by luck and checks conditions.
        for (int roll = 0; roll < rolls && total > 0; roll++) {
            int pick = context.random().nextInt(total);
            for (class_79 entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    entry.generate(context, out);
                    break;
                }
            }
        }
    }

    /** builder. */
    public static class_56 method_347() { return new class_56(); }

    /** Builder. */
    public static final class class_56 {
        private int rolls = 1;
        private final List<class_79> entries = new ArrayList<>();

        /** with(entry). */
        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public class_56 rolls(int count) {
            rolls = count;
            return this;
        }

        public class_55 build() { return new class_55(rolls, entries); }
    }
}
