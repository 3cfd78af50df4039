/*
 * Holds the seven ARGB colours of a dialogue box and reads them from data as hex strings. Every
 * field of CODEC is optional and falls back to the matching colour in DEFAULT, so a pack only
 * writes the colours it changes. COLOUR parses "#RRGGBB" or "#AARRGGBB" into a packed int and
 * always writes eight digits back, so a written theme reads back unchanged.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Colours for one dialogue box. */
public record DialogueTheme(
		int speaker,
		int body,
		int hint,
		int hintHover,
		int separator,
		int backdrop,
		/** The colour of a link. */
		int link) {
	/**
	 * Shared by DEFAULT and the six-argument constructor, so a theme built without a link colour
	 * gets the same one the default has.
	 */
	private static final int LINK = 0xFF1E4C9A;

	public static final DialogueTheme DEFAULT = new DialogueTheme(
			0xFF4A2410,
			0xFF1F1F1B,
			0xFF3D3D36,
			0xFFD9901A,
			0xFF5D6159,
			0x73000000,
			LINK);

	/** A theme without a link colour, which takes the default one. */
	public DialogueTheme(int speaker, int body, int hint, int hintHover, int separator, int backdrop) {
		this(speaker, body, hint, hintHover, separator, backdrop, LINK);
	}

	/**
	 * Colours are strings in data. parseColour checks them on reading, and formatColour writes
	 * them with their alpha.
	 */
	private static final Codec<Integer> COLOUR = Codec.STRING.comapFlatMap(
			DialogueTheme::parseColour,
			DialogueTheme::formatColour);

	public static final Codec<DialogueTheme> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			COLOUR.optionalFieldOf("speaker", DEFAULT.speaker).forGetter(DialogueTheme::speaker),
			COLOUR.optionalFieldOf("body", DEFAULT.body).forGetter(DialogueTheme::body),
			COLOUR.optionalFieldOf("hint", DEFAULT.hint).forGetter(DialogueTheme::hint),
			COLOUR.optionalFieldOf("hint_hover", DEFAULT.hintHover).forGetter(DialogueTheme::hintHover),
			COLOUR.optionalFieldOf("separator", DEFAULT.separator).forGetter(DialogueTheme::separator),
			COLOUR.optionalFieldOf("backdrop", DEFAULT.backdrop).forGetter(DialogueTheme::backdrop),
			COLOUR.optionalFieldOf("link", DEFAULT.link).forGetter(DialogueTheme::link))
			.apply(instance, (speaker, body, hint, hintHover, separator, backdrop, link) ->
					new DialogueTheme(speaker, body, hint, hintHover, separator, backdrop, link)));

	/**
	 * A leading "#" is optional. For example, "#1E4C9A" gives six digits, which are made opaque,
	 * giving 0xFF1E4C9A. "73000000" has eight digits and keeps its own alpha. Any other length is
	 * rejected before any parsing.
	 */
	private static DataResult<Integer> parseColour(String value) {
		String digits = value.startsWith("#") ? value.substring(1) : value;
		if (digits.length() != 6 && digits.length() != 8)
			return DataResult.error(() -> "Colour must be #RRGGBB or #AARRGGBB, was " + value);
		try {
			long parsed = Long.parseLong(digits, 16);
			// Parsed as a long because eight digits with a high alpha, like FF1E4C9A, exceed
			// Integer.MAX_VALUE. The cast keeps the low 32 bits, so opaque colours become negative
			// ints.
			return DataResult.success((int) (digits.length() == 6 ? parsed | 0xFF000000L : parsed));
		}
		catch (NumberFormatException exception) {
			return DataResult.error(() -> "Not a hexadecimal colour: " + value);
		}
	}

	private static String formatColour(int colour) {
		// %08X prints a negative int's full 32 bits, so 0xFF1E4C9A gives "#FF1E4C9A". It always
		// includes alpha, even for colours read from six digits.
		return "#%08X".formatted(colour);
	}
}
