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
 * Something computed at the moment a line of dialogue needs to be said, like the name of
 * whatever the player is holding.
 *
 * <p>Each one is written {@code {"value": "rpg_dialogue:speaker_name"}} and fills in the
 * next {@code %s} in a line of dialogue.</p>
 *
 * <p>The values built into this library are in {@link DialogueValues}.</p>
 *
 * <h3>Writing your own</h3>
 * <p>A value implements {@link #codec() codec} and {@link #resolve(DialogueContext)
 * resolve}, and its codec is registered under an id with {@link #register}.</p>
 *
 * @see DialogueContext
 */
public interface DialogueValue
{
	/** The registered value codecs by id, and their ids by codec. */
	Map<class_2960, MapCodec<? extends DialogueValue>> TYPES = new HashMap<>();
	/**
	 * Reverse of TYPES, used when encoding. register fills both maps so the two directions agree.
	 */
	Map<MapCodec<? extends DialogueValue>, class_2960> IDS = new HashMap<>();

	/**
	 * Adds a value to the codec that loads dialogue. Your codec's id is written in pack files,
	 * so don't change it once packs rely on it.
	 */
	static <T extends DialogueValue> void register(class_2960 id, MapCodec<T> codec)
	{
		TYPES.put(id, codec);
		IDS.put(codec, id);
	}

	/**
	 * Decoding looks an id up in TYPES, and encoding looks a codec up in IDS. Either fails with an
	 * error rather than throwing when the entry is absent.
	 */
	Codec<MapCodec<? extends DialogueValue>> TYPE_CODEC = Ids.KIND.flatXmap(
			id -> TYPES.containsKey(id)
					? DataResult.<MapCodec<? extends DialogueValue>>success(TYPES.get(id))
					: DataResult.error(() -> "Unknown dialogue value: " + id),
			codec -> IDS.containsKey(codec)
					? DataResult.success(IDS.get(codec))
					: DataResult.error(() -> "Dialogue value was never registered"));
	
	/**
	 * The "value" field holds the registered id. The value's own fields sit beside it in the same
	 * object.
	 */
	Codec<DialogueValue> CODEC = TYPE_CODEC.dispatch("value",
			DialogueValue::codec,
			Function.identity());
	
	/**
	 * Must run before any dialogue is parsed, or the built-in ids fail as unknown values.
	 */
	static void bootstrap()
	{
		builtin("player_name", DialogueValues.PlayerName.CODEC);
		builtin("speaker_name", DialogueValues.SpeakerName.CODEC);
		builtin("times_spoken", DialogueValues.TimesSpoken.CODEC);
		builtin("villagers", DialogueValues.Villagers.CODEC);
		builtin("neighbour", DialogueValues.Neighbour.CODEC);
		builtin("item", DialogueValues.ItemName.CODEC);
	}

	private static <T extends DialogueValue> void builtin(String name, MapCodec<T> codec)
	{
		register(RpgDialogue.id(name), codec);
	}
	
	/** The codec for this kind of value, dispatched on by its registered id. */
	MapCodec<? extends DialogueValue> codec();
	
	/** The text this value stands for. */
	class_2561 resolve(DialogueContext context);
	
	/**
	 * Fills the values in as the arguments of a translatable line that has none of its own.
	 */
	static class_2561 fillIn(class_2561 line, List<DialogueValue> values, DialogueContext context)
	{
		return fillIn(line, List.of(), values, context);
	}

	/**
	 * Also spells the key values into the line's translation key, each at the next
	 * {@code %s} in it.
	 */
	static class_2561 fillIn(class_2561 line, List<DialogueValue> key,
			List<DialogueValue> values, DialogueContext context)
	{
		// With nothing to fill in, the same instance is returned.
		if (key.isEmpty() && values.isEmpty())
			return line;
		// Only translatable contents take arguments or have a key. Any other line is returned as
		// it is.
		if (!(line.method_10851() instanceof class_2588 written))
			return line;

		// Values become arguments only when the line has none of its own. Otherwise the written
		// arguments are kept and the values are not used.
		boolean arguing = !values.isEmpty() && written.method_11023().length == 0;
		if (key.isEmpty() && !arguing)
			return line;

		Object[] known = arguing
				? values.stream().map(value -> value.resolve(context)).toArray()
				: written.method_11023();
		// A new line is built with the line's style, fallback and siblings, because the original
		// contents cannot take new arguments.
		class_5250 filled = class_5250.method_43477(
						new class_2588(spell(written.method_11022(), key, context), written.method_48323(), known))
				.method_10862(line.method_10866());
		line.method_10855().forEach(filled::method_10852);
		return filled;
	}

	/** Replaces the key's own {@code %s} placeholders, in order, with the values' text. */
	private static String spell(String key, List<DialogueValue> parts, DialogueContext context)
	{
		if (parts.isEmpty())
			return key;
		StringBuilder spelled = new StringBuilder(key.length());
		int from = 0;
		for (DialogueValue part : parts)
		{
			// Extra parts beyond the placeholders are dropped, and extra placeholders stay in the
			// key. For example, "greet.%s.%s" with one part resolving to "farmer" gives
			// "greet.farmer.%s".
			int at = key.indexOf(PLACEHOLDER, from);
			if (at < 0)
				break;
			// Only the plain string goes into the key, so any style on the value's text is lost.
			spelled.append(key, from, at).append(part.resolve(context).getString());
			from = at + PLACEHOLDER.length();
		}
		return spelled.append(key, from, key.length()).toString();
	}

	/** How a value appears in a line's key. */
	String PLACEHOLDER = "%s";
}
