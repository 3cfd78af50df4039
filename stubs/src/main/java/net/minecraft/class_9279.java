// Stand-in for Minecraft's NbtComponent (intermediary class_9279): the custom_data of a stack, an NbtCompound kept as a copy.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9279 {
    /** DEFAULT: empty. */
    public static final class_9279 field_49302 = new class_9279(new class_2487());
    public static final Codec<class_9279> CODEC = class_2487.CODEC.xmap(class_9279::method_57456, class_9279::method_57461);

    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    /** of(nbt): copies it. */
    public static class_9279 method_57456(class_2487 nbt) { return new class_9279(nbt.method_10553()); }

    /** copyNbt. */
    public class_2487 method_57461() { return nbt.method_10553(); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
