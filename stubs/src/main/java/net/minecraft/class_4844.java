// Stand-in for Minecraft's Uuids (intermediary class_4844): UUID codecs.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;

import java.util.UUID;

public final class class_4844 {
    /** STRING_CODEC: a UUID as its usual dashed string. */
    public static final Codec<UUID> field_41525 = Codec.STRING.comapFlatMap(string -> {
        try {
            return DataResult.success(UUID.fromString(string));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + string + ": " + e.getMessage());
        }
    }, UUID::toString);

    /** PACKET_CODEC: two longs. */
    public static final class_9139<ByteBuf, UUID> field_48453 = class_9139.method_56437(
            (buf, uuid) -> {
                buf.writeLong(uuid.getMostSignificantBits());
                buf.writeLong(uuid.getLeastSignificantBits());
            },
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private class_4844() {
    }
}
