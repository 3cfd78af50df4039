// Stand-in for Minecraft's Item (intermediary class_1792): a kind of item, its stack size, name and use.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final int maxCount;
    private final boolean fireproof;
    private final class_1814 rarity;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.fireproof = settings.fireproof;
        this.rarity = settings.rarity;
    }

    public int maxCount() { return maxCount; }
    public boolean fireproof() { return fireproof; }
    public class_1814 rarity() { return rarity; }

    public class_2960 id() { return class_7923.field_41178.method_10221(this); }

    public class_2561 method_7848() {
        class_2960 id = id();
        String kind = this instanceof class_1747 ? "block" : "item";
        // The key follows Minecraft ("item." or "block." plus namespace and path), but this stub
        // adds a fallback made from the path, where Minecraft's name is a plain translatable text.
        return class_2561.method_48321(kind + "." + id.method_12836() + "." + id.method_12832(), class_1299.readable(id.method_12832()));
    }

    /** Used in the air ("useitem"); passes by default. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // Always passes here; Minecraft's own use starts eating when the stack carries food.
        return class_1271.pass(player.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {}

    @Override public String toString() { return String.valueOf(id()); }

    /** Item settings. */
    public static class class_1793 {
        private int maxCount = 64;
        private boolean fireproof;
        private class_1814 rarity = class_1814.field_8906;

        /** rarity. */
        public class_1793 method_7894(class_1814 value) {
            rarity = value;
            return this;
        }

        /** fireproof. */
        public class_1793 method_24359() {
            fireproof = true;
            return this;
        }

        public class_1793 method_7889(int max) {
            maxCount = max;
            return this;
        }
    }

    /** What a tooltip is built with. */
    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {};
    }
}
