// Stand-in for Minecraft's LootTableEntry (intermediary class_83): an entry that rolls another loot table.
package net.minecraft;

import java.util.function.Consumer;

public final class class_83 extends class_79 {
    private final class_5321<class_52> table;

    private class_83(class_5321<class_52> table, int weight) {
        super(weight);
        this.table = table;
    }

    @Override
    public void generate(class_52.Context context, Consumer<class_1799> out) {
        class_52 found = context.tables().apply(table);
        if (found != null) found.generate(context, out);
    }

    /** builder(key). */
    public static class_79.class_80<?> method_428(class_5321<class_52> table) { return builder(table, 1); }

    /**
     * Weight is set here at creation; Minecraft's builder sets it through weight() and also takes
     * quality, conditions and functions.
     */
    public static class_79.class_80<?> builder(class_5321<class_52> table, int weight) {
        return new Builder(table, weight);
    }

    private static final class Builder extends class_79.class_80<Builder> {
        private final class_5321<class_52> table;
        private final int weight;

        Builder(class_5321<class_52> table, int weight) {
            this.table = table;
            this.weight = weight;
        }

        @Override public class_79 build() { return new class_83(table, weight); }
    }
}
