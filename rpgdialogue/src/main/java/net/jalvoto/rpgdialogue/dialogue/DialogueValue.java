package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.jalvoto.rpgdialogue.Ids;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * Something a line can say that is worked out when it is shown — a name, a
 * count — rather than written out.
 *
 * <p>Each kind is registered against an id, and a dialogue file names it by
 * that id under {@code value}.
 */
public interface DialogueValue {

    /**
     * Maps each id to the codec of its kind. IDS is the reverse map, and register keeps the two in
     * step.
     */
    Map<class_2960, MapCodec<? extends DialogueValue>> TYPES = new HashMap<>();

    /**
     * Used only for encoding: a value whose codec is missing here cannot be written.
     */
    Map<MapCodec<? extends DialogueValue>, class_2960> IDS = new HashMap<>();

    /**
     * An id that is not in TYPES fails decoding by name. Until bootstrap has run, every id fails.
     */
    Codec<MapCodec<? extends DialogueValue>> TYPE_CODEC = Ids.KIND.flatXmap(
            id -> TYPES.containsKey(id)
                    ? DataResult.success(TYPES.get(id))
                    : DataResult.error(() -> "Unknown dialogue value: " + id),
            codec -> IDS.containsKey(codec)
                    ? DataResult.success(IDS.get(codec))
                    : DataResult.error(() -> "Dialogue value was never registered"));

    /**
     * The kind is read from the "value" field, and that kind's own fields are then read from the
     * same object.
     */
    Codec<DialogueValue> CODEC = TYPE_CODEC.dispatch(
            "value", DialogueValue::codec, Function.identity());


    /**
     * Registering an id a second time replaces its codec in TYPES.
     */
    static <T extends DialogueValue> void register(class_2960 id, MapCodec<T> codec) {
        TYPES.put(id, codec);
        IDS.put(codec, id);
    }


    static void bootstrap() {
        builtin("player_name", DialogueValues.PlayerName.CODEC);
        builtin("speaker_name", DialogueValues.SpeakerName.CODEC);
        builtin("times_spoken", DialogueValues.TimesSpoken.CODEC);
        builtin("villagers", DialogueValues.Villagers.CODEC);
        builtin("neighbour", DialogueValues.Neighbour.CODEC);
    }


    private static <T extends DialogueValue> void builtin(String name, MapCodec<T> codec) {
        register(RpgDialogue.id(name), codec);
    }


    MapCodec<? extends DialogueValue> codec();


    /** What this stands for, right now. */
    class_2561 resolve(DialogueContext ctx);


    /** The mark in a translation key that a {@code key} value is spelled into. */
    String PLACEHOLDER = "%s";


    /**
     * Fills {@code values} into {@code line} as the arguments of its
     * translation, when the line brought none of its own. The line's style and
     * siblings are kept.
     */
    static class_2561 fillIn(class_2561 line, List<DialogueValue> values, DialogueContext ctx) {
        return fillIn(line, List.of(), values, ctx);
    }


    /**
     * As above, and also spells {@code written} into the {@code %s} marks of
     * the line's translation key itself, in order.
     */
    static class_2561 fillIn(class_2561 line, List<DialogueValue> written,
                            List<DialogueValue> values, DialogueContext ctx) {
        // With nothing to fill in, the very same line is returned.
        if (written.isEmpty() && values.isEmpty()) {
            return line;
        }
        // Only a translatable line has arguments or a key to spell into, so any other line is
        // returned unchanged.
        if (!(line.method_10851() instanceof class_2588 contents)) {
            return line;
        }
        // If the line carries arguments of its own and nothing is written into the key, the line
        // is returned untouched.
        boolean arguing = !values.isEmpty() && contents.method_11023().length == 0;
        if (!written.isEmpty() || arguing) {
            // Values go in as arguments only when the line has none of its own.
            Object[] args = arguing
                    ? values.stream().map(value -> value.resolve(ctx)).toArray()
                    : contents.method_11023();
            // The key, the old contents' fallback and the chosen arguments go into a new
            // translatable text. Because it starts bare, the style and siblings are copied over
            // next.
            class_5250 filled = class_5250.method_43477(
                    new class_2588(spell(contents.method_11022(), written, ctx),
                            contents.method_48323(), args));
            filled.method_10862(line.method_10866());
            line.method_10855().forEach(filled::method_10852);
            return filled;
        }
        return line;
    }


    /**
     * Extra values beyond the key's marks are never resolved, and marks beyond the values stay as
     * %s. For example, "greet.%s" with one value that resolves to "smith" gives "greet.smith".
     * Only the plain string of a value reaches the key.
     */
    private static String spell(String key, List<DialogueValue> written, DialogueContext ctx) {
        if (written.isEmpty()) {
            return key;
        }
        // What was written for what: each blank of the key takes one value, in
        // the order they stand, and what is not a blank is left as it was.
        StringBuilder out = new StringBuilder(key.length());
        int from = 0;
        for (DialogueValue value : written) {
            int at = key.indexOf(PLACEHOLDER, from);
            if (at < 0) {
                break;
            }
            out.append(key, from, at).append(value.resolve(ctx).getString());
            from = at + PLACEHOLDER.length();
        }
        return out.append(key, from, key.length()).toString();
    }
}
