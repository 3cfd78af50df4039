// Stand-in for Minecraft's PacketCodecs (intermediary class_9135): the basic stream codecs (var-int, bool, string,
// float, byte), lists, maps, optionals, and codec-backed values (written as their JSON text).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class class_9135 {
    /** Longest JSON text the codec-backed codecs write. */
    public static final int JSON_MAX = 2_097_152;

    /** BOOL. */
    public static final class_9139<ByteBuf, Boolean> field_48547 =
            class_9139.method_56437((buf, value) -> buf.writeBoolean(value), ByteBuf::readBoolean);
    /** BYTE. */
    public static final class_9139<ByteBuf, Byte> field_48548 =
            class_9139.method_56437((buf, value) -> buf.writeByte(value), ByteBuf::readByte);
    /** VAR_INT. */
    public static final class_9139<ByteBuf, Integer> field_48550 =
            class_9139.method_56437(class_9135::writeVarInt, class_9135::readVarInt);
    /** FLOAT. */
    public static final class_9139<ByteBuf, Float> field_48552 =
            class_9139.method_56437((buf, value) -> buf.writeFloat(value), ByteBuf::readFloat);
    /** STRING (at most 32767 characters). */
    public static final class_9139<ByteBuf, String> field_48554 =
            class_9139.method_56437((buf, value) -> writeString(buf, value, 32767), buf -> readString(buf, 32767));
    /** INTEGER (4 bytes). */
    public static final class_9139<ByteBuf, Integer> field_49675 =
            class_9139.method_56437((buf, value) -> buf.writeInt(value), ByteBuf::readInt);

    private class_9135() {
    }

    /** toList(). */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return method_58000(Integer.MAX_VALUE);
    }

    /** toList(maxLength). */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxLength) {
        return codec -> class_9139.method_56437(
                (buf, list) -> {
                    if (list.size() > maxLength) {
                        throw new IllegalStateException("List too long: " + list.size() + " > " + maxLength);
                    }
                    writeVarInt(buf, list.size());
                    for (V value : list) codec.encode(buf, value);
                },
                buf -> {
                    int size = readVarInt(buf);
                    if (size > maxLength) throw new IllegalStateException("List too long: " + size + " > " + maxLength);
                    List<V> list = new ArrayList<>(Math.min(size, 65536));
                    for (int i = 0; i < size; i++) list.add(codec.decode(buf));
                    return list;
                });
    }

    /** map(factory, keyCodec, valueCodec). */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> class_9139<B, M> method_56377(
            IntFunction<? extends M> factory, class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec) {
        return class_9139.method_56437(
                (buf, map) -> {
                    writeVarInt(buf, map.size());
                    map.forEach((k, v) -> {
                        keyCodec.encode(buf, k);
                        valueCodec.encode(buf, v);
                    });
                },
                buf -> {
                    int size = readVarInt(buf);
                    M map = factory.apply(size);
                    for (int i = 0; i < size; i++) {
                        K k = keyCodec.decode(buf);
                        V v = valueCodec.decode(buf);
                        map.put(k, v);
                    }
                    return map;
                });
    }

    /** optional(codec). */
    public static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return class_9139.method_56437(
                (buf, value) -> {
                    buf.writeBoolean(value.isPresent());
                    value.ifPresent(v -> codec.encode(buf, v));
                },
                buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** indexed(byIndex, toIndex): a value written as its var-int index. */
    public static <T> class_9139<ByteBuf, T> method_56375(IntFunction<T> byIndex, ToIntFunction<T> toIndex) {
        return class_9139.method_56437((buf, value) -> writeVarInt(buf, toIndex.applyAsInt(value)),
                buf -> byIndex.apply(readVarInt(buf)));
    }

    /** codec(codec): a codec-backed value written as its JSON text. */
    public static <T> class_9139<ByteBuf, T> method_56368(Codec<T> codec) {
        // Writes the value as JSON text through JsonOps, capped at JSON_MAX characters, whereas
        // Minecraft's PacketCodecs.codec writes it as binary NBT through NbtOps. The bytes on the
        // buffer therefore differ from the game's, though a value written and read by this stub
        // still round-trips.
        return class_9139.method_56437((buf, value) -> writeJson(buf, codec, value), buf -> readJson(buf, codec));
    }

    /** registryCodec(codec): as codec(...), over a registry buffer. */
    public static <T> class_9139<class_9129, T> method_56896(Codec<T> codec) {
        // Also written as JSON through plain JsonOps, and the registries carried by the class_9129
        // buffer are never read. Minecraft's registryCodec encodes NBT through registry-aware ops
        // built from those registries. A codec that needs registry access is therefore given ops
        // without it here.
        return class_9139.method_56437((buf, value) -> writeJson(buf, codec, value), buf -> readJson(buf, codec));
    }

    private static <T> void writeJson(ByteBuf buf, Codec<T> codec, T value) {
        JsonElement json = codec.encodeStart(JsonOps.INSTANCE, value)
                .getOrThrow(message -> new IllegalStateException("Failed to encode: " + message + " " + value));
        writeString(buf, json.toString(), JSON_MAX);
    }

    private static <T> T readJson(ByteBuf buf, Codec<T> codec) {
        JsonElement json = JsonParser.parseString(readString(buf, JSON_MAX));
        return codec.parse(JsonOps.INSTANCE, json)
                .getOrThrow(message -> new IllegalStateException("Failed to decode: " + message + " " + json));
    }

    // ---- host helpers, shared with class_2540 ----

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public static void writeString(ByteBuf buf, String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readString(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        if (length > maxLength * 3L) throw new IllegalStateException("String too long: " + length + " bytes");
        if (length < 0) throw new IllegalStateException("Negative string length");
        if (length > buf.readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + length);
        String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + length);
        if (value.length() > maxLength) throw new IllegalStateException("String too long: " + value.length());
        return value;
    }
}
