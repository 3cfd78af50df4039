// Stand-in for Minecraft's TagKey (intermediary class_6862): a tag id within one registry.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record class_6862<T>(class_5321<? extends class_2378<T>> comp_326, class_2960 comp_327) {

    /** of(registryKey, id). */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** unprefixedCodec: the tag written as a bare id. */
    public static <T> Codec<class_6862<T>> method_40090(class_5321<? extends class_2378<T>> registry) {
        return class_2960.field_25139.xmap(id -> method_40092(registry, id), class_6862::comp_327);
    }

    /** codec: the tag written as "#id". */
    public static <T> Codec<class_6862<T>> method_40093(class_5321<? extends class_2378<T>> registry) {
        return Codec.STRING.comapFlatMap(
                string -> string.startsWith("#")
                        ? class_2960.method_29186(string.substring(1)).map(id -> method_40092(registry, id))
                        : DataResult.error(() -> "Not a tag id: " + string),
                tag -> "#" + tag.comp_327);
    }

    /** isOf(registryKey). */
    public boolean method_40095(class_5321<? extends class_2378<?>> registry) {
        return comp_326.equals(registry);
    }

    @Override
    public String toString() {
        return "TagKey[" + comp_326.method_29177() + " / " + comp_327 + "]";
    }
}
