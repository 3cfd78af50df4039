package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
        What an errand wants dead, written as one thing's identifier or as a whole tag of them
 */
public sealed interface Quarry {

    /**
     * Written as one string: "#namespace:path" for a tag, or a plain identifier for a single type.
     */
    Codec<Quarry> CODEC = Codec.STRING.comapFlatMap(Quarry::parse, Quarry::written);

    boolean matches(class_1297 entity);

    /**
            Whether anything that could satisfy this exists in this world
     */
    boolean exists();

    /** What this is called where it must be named. */
    class_2561 name();

    record One(class_1299<?> type) implements Quarry {

        @Override
        public boolean matches(class_1297 entity) {
            return entity.method_5864() == type;
        }

        @Override
        public boolean exists() {
            // A One always names a registered type, because parse rejects unknown ids.
            return true;
        }

        @Override
        public class_2561 name() {
            return type.method_5897();
        }
    }

    /**
            Any creature in a tag, which may be empty when the mods adding them are absent
     */
    record Any(class_6862<class_1299<?>> tag) implements Quarry {

        @Override
        public boolean matches(class_1297 entity) {
            return entity.method_5864().method_20210(tag);
        }

        @Override
        public boolean exists() {
            // Exists only when the tag is bound in the registry and holds at least one entry. An
            // absent tag counts as not existing.
            return class_7923.field_41177.method_40266(tag)
                    .filter(held -> held.method_40247() > 0).isPresent();
        }

        /**
                A translation keyed by the tag, falling back to its last path part made readable
         */
        @Override
        public class_2561 name() {
            class_2960 id = tag.comp_327();
            String path = id.method_12832();
            String last = path.substring(path.lastIndexOf('/') + 1);
            // E.g. tag example:undead/skeletons gives key
            // rpg_errands.quarry.example.undead.skeletons and the fallback name "Skeletons".
            return class_2561.method_48321("rpg_errands.quarry." + id.method_12836() + "." + path.replace('/', '.'), readable(last));
        }
    }

    private static DataResult<Quarry> parse(String written) {
        if (written.startsWith("#")) {
            // A tag is accepted without checking the registry, so an unknown tag parses and simply
            // matches nothing.
            return class_2960.method_29186(written.substring(1))
                    .<Quarry>map(id -> new Any(class_6862.method_40092(class_7924.field_41266, id)));
        }
        return class_2960.method_29186(written).flatMap(id ->
                class_7923.field_41177.method_17966(id)
                        .<DataResult<Quarry>>map(type -> DataResult.success(new One(type)))
                        .orElseGet(() -> DataResult.error(() ->
                                "No such creature: " + id + " (write it as a tag, #" + id + ", if the mod adding it may be absent)")));
    }

    private static String written(Quarry quarry) {
        return quarry instanceof Any any
                ? "#" + any.tag().comp_327()
                : class_7923.field_41177.method_10221(((One) quarry).type()).toString();
    }

    /**
            A name made from a path alone: words split on underscores, each made capital
     */
    static String readable(String path) {
        String[] words = path.split("_");
        StringBuilder title = new StringBuilder(path.length());
        for (String word : words) {
            // Empty pieces from doubled, leading or trailing underscores are dropped, e.g.
            // "cave__spider_" gives "Cave Spider". Only first letters change.
            if (word.isEmpty()) continue;
            if (!title.isEmpty()) title.append(' ');
            title.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return title.toString();
    }
}
