// Stand-in for Minecraft's LootTable (intermediary class_52): pools of weighted entries, rolled into stacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Function;

public final class class_52 {
    private final List<class_55> pools;

    private class_52(List<class_55> pools) { this.pools = List.copyOf(pools); }

    /** Rolls every pool. */
    public void generate(Context context, Consumer<class_1799> out) {
        for (class_55 pool : pools) pool.generate(context, out);
    }

    /** What a roll needs: randomness, and the other tables (for entries naming a table). */
    public record Context(Random random, Function<class_5321<class_52>, class_52> tables) {}

    /** builder. */
    public static class_53 method_324() { return new class_53(); }

    /** Builder. */
    public static final class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        /** pool. */
        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.build());
            return this;
        }

        public class_52 build() { return new class_52(pools); }
    }
}
