// Stand-in for Minecraft's LootPoolEntry (intermediary class_79): one weighted choice of a loot pool.
package net.minecraft;

import java.util.function.Consumer;

public abstract class class_79 {
    private final int weight;

    protected class_79(int weight) { this.weight = weight; }

    public int weight() { return weight; }

    /** What the entry gives when chosen. */
    public abstract void generate(class_52.Context context, Consumer<class_1799> out);

    /** Builder. */
    public abstract static class class_80<T extends class_80<T>> {
        public abstract class_79 build();
    }
}
