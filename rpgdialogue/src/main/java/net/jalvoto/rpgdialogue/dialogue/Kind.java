package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Which kind of entity, as far as a dialogue cares: either exactly one, or any
 * entity carrying a tag.
 *
 * <p>Written as an identifier for the first ({@code rpg_dialogue:cat}) or a
 * {@code #}-prefixed tag identifier for the second ({@code #c:farmer}).
 *
 * <p>Only the entity's type is looked at.
 */
public sealed interface Kind {

    /**
     * Each kind is read from and written as a single string.
     */
    Codec<Kind> CODEC = Codec.STRING.comapFlatMap(Kind::parse, Kind::written);

    /** The entity is exactly this type. */
    record Exactly(class_1299<?> type) implements Kind {
        @Override
        public boolean matches(class_1297 entity) {
            return entity.method_5864() == type;
        }
    }

    /** Any entity whose type is in this tag. */
    record Any(class_6862<class_1299<?>> tag) implements Kind {
        @Override
        public boolean matches(class_1297 entity) {
            return entity.method_5864().method_20210(tag);
        }
    }


    boolean matches(class_1297 entity);


    /** The kind {@code written} names, or empty if it names none. */
    static Optional<Kind> of(String written) {
        // Any reason the string failed to parse is dropped.
        return parse(written).result();
    }


    private static DataResult<Kind> parse(String written) {
        // A tag is not checked to exist when read, so a tag that nothing fills simply matches no
        // entity.
        if (written.startsWith("#")) {
            return class_2960.method_29186(written.substring(1)).map(
                    id -> new Any(class_6862.method_40092(class_7924.field_41266, id)));
        }

        // An exact type must already be registered when the dialogue is read; otherwise reading
        // fails.
        return class_2960.method_29186(written).flatMap(id -> class_7923.field_41177
                .method_17966(id)
                .<DataResult<Kind>>map(type -> DataResult.success(new Exactly(type)))
                .orElseGet(() -> DataResult.error(() -> "No such entity type: " + id
                        + " (write it as a tag, #" + id + ", if the mod adding it may be absent)")));
    }


    /** How this was spelt out, so it can be written back as it was. */
    static String written(Kind kind) {
        // The cast holds because the sealed interface permits only Any and Exactly.
        return kind instanceof Any any
                ? "#" + any.tag().comp_327()
                : class_7923.field_41177.method_10221(((Exactly) kind).type()).toString();
    }
}
