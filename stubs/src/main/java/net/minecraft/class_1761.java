// Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative inventory tab; only its entries list here.
package net.minecraft;

public final class class_1761 {
    private class_1761() {}

    /** Entries: what a tab lists. */
    public interface class_7704 {
        /** add(item). */
        void method_45421(class_1792 item);
    }
}
