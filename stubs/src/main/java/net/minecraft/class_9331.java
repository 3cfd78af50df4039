// Stand-in for Minecraft's ComponentType (intermediary class_9331): a kind of data component on item stacks, with its codec.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final class_2960 id;
    private final Codec<T> codec;

    class_9331(class_2960 id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public class_2960 id() { return id; }

    /** getCodec. */
    public Codec<T> method_57875() { return codec; }

    @Override public String toString() { return id.toString(); }
}
