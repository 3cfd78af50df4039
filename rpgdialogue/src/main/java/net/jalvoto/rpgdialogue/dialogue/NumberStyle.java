package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2561;

/**
 * How a number reads where a number is wanted — the count
 * {@link DialogueValues.TimesSpoken} gives, for one.
 *
 * <p>The default is the words, spelled out, from zero up to
 * {@value #SPELLED_TO}; anything else is written in digits. {@code digits}
 * writes every number in digits, and {@code capitalize} starts a spelled
 * number with a capital.
 */
public record NumberStyle(boolean digits, boolean capitalize, int offBy) {

    public static final NumberStyle DEFAULT = new NumberStyle(false, false, 0);


    /** The largest number spelled out in words. */
    private static final int SPELLED_TO = 99;


    public static final MapCodec<NumberStyle> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.BOOL.optionalFieldOf("digits", false).forGetter(NumberStyle::digits),
            Codec.BOOL.optionalFieldOf("capitalize", false).forGetter(NumberStyle::capitalize),
            Codec.INT.optionalFieldOf("off_by", 0).forGetter(NumberStyle::offBy)
    ).apply(i, NumberStyle::new));


    /** {@code count}, moved by {@code off_by}, as it reads in a sentence. */
    public class_2561 render(int count) {
        // off_by is added before choosing digits or words, so a count of 2 with off_by 1 reads
        // "three".
        int heard = count + offBy;
        if (digits) {
            return class_2561.method_43470(String.valueOf(heard));
        }
        return spell(heard, capitalize);
    }


    private static class_2561 spell(int count, boolean capitalize) {
        // Negative numbers and numbers above 99 are written in digits even when words are asked
        // for.
        if (count < 0 || count > SPELLED_TO) {
            return class_2561.method_43470(String.valueOf(count));
        }
        // Each number from zero to twenty has its own key, from rpg_dialogue.number.0 to
        // rpg_dialogue.number.20.
        if (count <= 20) {
            return word(count, capitalize);
        }
        // Take 47: tens is 40 and units is 7, which joins number.40 and number.7. Thirty uses
        // number.30 alone, so keys are needed for 30 to 90 in steps of ten, each with a .capital
        // form.
        int tens = (count / 10) * 10;
        int units = count % 10;
        if (units == 0) {
            return word(tens, capitalize);
        }
        // Only the front of a compound takes a capital.
        return class_2561.method_43469("rpg_dialogue.number.compound",
                word(tens, capitalize), word(units, false));
    }


    private static class_2561 word(int value, boolean capital) {
        return class_2561.method_43471("rpg_dialogue.number." + value + (capital ? ".capital" : ""));
    }
}
