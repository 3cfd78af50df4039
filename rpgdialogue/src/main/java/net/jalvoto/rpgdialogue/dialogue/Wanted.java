package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * What a condition refers to when it names something that has to be brought.
 *
 * <p>An item id names one item, and it fails to load when the mod that adds that item
 * is absent, because the registry is simply missing that entry. {@code #c:tomatoes}
 * names a tag, which loads whether or not anything is in it.
 */
public sealed interface Wanted permits Wanted.Exactly, Wanted.Any {

    /**
     * Written as one item id, or as {@code #} and a tag.
     *
     * <p>A tag that is empty when the pack loads is not refused. The mod adding it may not
     * be installed, and a condition that refused to load then is a pack that no longer
     * boots without that mod.
     */
    Codec<Wanted> CODEC = Codec.STRING.comapFlatMap(Wanted::parse, Wanted::written);

    /**
     * For a tag, this tests membership when called, not when the pack loads.
     */
    boolean matches(class_1799 stack);

    /**
     * Whether anything can satisfy this: an item always, a tag only when it holds at
     * least one item.
     */
    boolean exists();

    /**
     * Named for the player: the item's own name, or for a tag a translation key built from
     * its id, falling back to the last part of its path in title case.
     */
    class_2561 name();

    record Exactly(class_1792 item) implements Wanted {

        @Override
        public boolean matches(class_1799 stack) {
            return stack.method_31574(item);
        }

        @Override
        public boolean exists() {
            // Parsing refuses an item id that is not registered, so an Exactly always names a real
            // item.
            return true;
        }

        @Override
        public class_2561 name() {
            return item.method_7848();
        }
    }

    record Any(class_6862<class_1792> tag) implements Wanted {

        @Override
        public boolean matches(class_1799 stack) {
            return stack.method_31573(tag);
        }

        @Override
        public boolean exists() {
            // An unknown tag counts the same as an empty one: false.
            return class_7923.field_41178.method_40266(tag).filter(held -> held.method_40247() > 0).isPresent();
        }

        @Override
        public class_2561 name() {
            class_2960 id = tag.comp_327();
            String path = id.method_12832();
            // With no '/', lastIndexOf gives -1, so the whole path is the leaf. For example,
            // c:crops/tomatoes gives the key rpg_dialogue.wanted.c.crops.tomatoes and the fallback
            // "Tomatoes".
            String leaf = path.substring(path.lastIndexOf('/') + 1);

            return class_2561.method_48321(
                    "rpg_dialogue.wanted." + id.method_12836() + "." + path.replace('/', '.'),
                    readable(leaf)
            );
        }
    }

    private static DataResult<Wanted> parse(String written) {
        // Only the id's syntax is checked here. A tag that nothing defines still loads.
        if (written.startsWith("#")) {
            return class_2960.method_29186(written.substring(1))
                    .map(id -> new Any(class_6862.method_40092(class_7924.field_41197, id)));
        }

        // An unregistered item id fails the whole condition, with a hint to write it as a tag
        // instead.
        return class_2960.method_29186(written).flatMap(id -> class_7923.field_41178.method_17966(id)
                .<DataResult<Wanted>>map(item -> DataResult.success(new Exactly(item)))
                .orElseGet(() -> DataResult.error(() -> "No such item: " + id
                        + " (write it as a tag, #" + id + ", if the mod adding it may be absent)")));
    }

    /**
     * This is the inverse of parse, so encoding and then decoding gives back the same Wanted.
     */
    private static String written(Wanted wanted) {
        return wanted instanceof Any any
                ? "#" + any.tag().comp_327()
                : class_7923.field_41178.method_10221(((Exactly) wanted).item()).toString();
    }

    private static String readable(String path) {
        String[] words = path.split("_");
        StringBuilder title = new StringBuilder(path.length());

        for (String word : words) {
            // Leading, trailing or doubled underscores leave empty parts, which are skipped. For
            // example, "red__berry_" gives "Red Berry", and an empty path gives "".
            if (word.isEmpty()) continue;

            if (!title.isEmpty()) title.append(' ');
            title.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }

        return title.toString();
    }
}
