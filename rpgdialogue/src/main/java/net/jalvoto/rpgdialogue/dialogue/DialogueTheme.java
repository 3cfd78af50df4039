package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How the dialogue screen is painted: the speaker's name, the words, the
 * hints, and the backdrop behind the panel.
 *
 * <p>Colours are written as {@code "#RRGGBB"} or {@code "#AARRGGBB"} in the
 * dialogue file, and stay as ARGB integers once loaded.
 */
public record DialogueTheme(
        int speaker,
        int body,
        int hint,
        /** The hint under the cursor. */
        int hintHover,
        int separator,
        int backdrop) {


    /** The theme used for whatever a file leaves out. */
    public static final DialogueTheme DEFAULT = new DialogueTheme(
            0xFF4A2410,
            0xFF1F1F1B,
            0xFF3D3D36,
            0xFFD9901A,
            0xFF5D6159,
            0x73000000);


    /**
     * A colour written as {@code "#RRGGBB"} or {@code "#AARRGGBB"}; the
     * {@code #} may be left off.
     */
    private static final Codec<Integer> COLOUR = Codec.STRING.comapFlatMap(
            DialogueTheme::parseColour,
            DialogueTheme::formatColour);


    /** The theme as written in a dialogue file; every colour is optional. */
    public static final Codec<DialogueTheme> CODEC = RecordCodecBuilder.create(i -> i.group(
            COLOUR.optionalFieldOf("speaker", DEFAULT.speaker).forGetter(DialogueTheme::speaker),
            COLOUR.optionalFieldOf("body", DEFAULT.body).forGetter(DialogueTheme::body),
            COLOUR.optionalFieldOf("hint", DEFAULT.hint).forGetter(DialogueTheme::hint),
            COLOUR.optionalFieldOf("hint_hover", DEFAULT.hintHover).forGetter(DialogueTheme::hintHover),
            COLOUR.optionalFieldOf("separator", DEFAULT.separator).forGetter(DialogueTheme::separator),
            COLOUR.optionalFieldOf("backdrop", DEFAULT.backdrop).forGetter(DialogueTheme::backdrop)
    ).apply(i, DialogueTheme::new));


    /**
     * Hex digits are parsed as a long because eight digits can pass the int range, such as
     * FF000000. The cast then keeps the low 32 bits as ARGB. For example, "#336699" becomes
     * 0xFF336699, and "80FF0000" becomes a negative int with the same bits.
     */
    private static DataResult<Integer> parseColour(String text) {
        String body = text.startsWith("#") ? text.substring(1) : text;
        // The length is checked after the optional # is removed, so "#FFF" and "FFFFFFF" are both
        // errors.
        if (body.length() != 6 && body.length() != 8) {
            return DataResult.error(() -> "Colour must be #RRGGBB or #AARRGGBB, was " + text);
        }
        try {
            long value = Long.parseLong(body, 16);
            if (body.length() == 6) {
                value |= 0xFF000000L; // a six-digit colour is meant as opaque
            }
            return DataResult.success((int) value);
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "Not a hexadecimal colour: " + text);
        }
    }


    /**
     * A six-digit colour does not come back as it was written: "#336699" is written back as
     * "#FF336699", which is the same colour.
     */
    private static String formatColour(int colour) {
        // Always eight digits, alpha included.
        return String.format("#%08X", colour);
    }
}
