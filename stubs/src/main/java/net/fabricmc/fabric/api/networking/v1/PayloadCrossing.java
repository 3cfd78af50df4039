// Stand-in helper for Fabric API networking: carries a payload across through its stream codec (encode to bytes, decode).
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadCrossing {
    private PayloadCrossing() {
    }

    /** Encodes the payload with the codec registered for its id in that direction, then decodes a fresh copy. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> T cross(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<? super class_9129, T> codec = registry.codecOf(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in " + registry);
        }
        class_9129 out = new class_9129(Unpooled.buffer());
        codec.encode(out, payload);
        class_9129 in = new class_9129(Unpooled.copiedBuffer(out.parent()));
        T copy = codec.decode(in);
        if (in.isReadable()) {
            throw new IllegalStateException("Payload " + id + " left " + in.readableBytes() + " byte(s) unread");
        }
        return copy;
    }
}
