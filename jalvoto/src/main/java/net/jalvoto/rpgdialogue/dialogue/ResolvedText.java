package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2564;
import net.minecraft.class_2568;
import net.minecraft.class_2574;
import net.minecraft.class_2578;
import net.minecraft.class_2579;
import net.minecraft.class_2588;
import net.minecraft.class_3222;
import net.minecraft.class_7417;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * Resolves the pieces a line is made of that are not text at all: scores, selectors and NBT,
 * for the player reading the line. When that fails, the line is sent as written.
 */
public final class ResolvedText
{
	/**
	 * Resolves a line for the player reading it.
	 *
	 * <p>A line with nothing in it to resolve is returned untouched.</p>
	 *
	 * @param forWhat what the line is, for naming it if a pack gets it wrong
	 */
	public static class_2561 forReader(class_2561 line, class_3222 reader, Supplier<String> forWhat)
	{
		// Lines with nothing to resolve skip building a command source.
		if (!needsResolving(line))
			return line;
		try
		{
			// If any part fails, the whole line is sent unresolved, including parts that would
			// have worked.
			return class_2564.method_10881(
					DialogueActions.RunCommand.sourceFor(reader),
					line, reader, 0);
		}
		catch (Exception failure)
		{
			warn(line, reader, forWhat.get(), failure);
			return line;
		}
	}

	/** Whether anything here is not text as written. */
	private static boolean needsResolving(class_2561 line)
	{
		class_7417 contents = line.method_10851();
		// These three kinds of contents are what the class resolves. Any of them anywhere in the
		// tree means the line needs resolving.
		if (contents instanceof class_2578
				|| contents instanceof class_2579
				|| contents instanceof class_2574)
			return true;

		// Only arguments that are themselves text are searched. Strings and numbers never need
		// resolving.
		if (contents instanceof class_2588 translatable)
			for (Object argument : translatable.method_11023())
				if (argument instanceof class_2561 inner && needsResolving(inner))
					return true;

		// A hover event carries text of its own, and it is resolved the same way.
		class_2568 hover = line.method_10866().method_10969();
		// This is null when there is no hover or it carries no text of this kind.
		class_2561 hoverText = hover == null ? null
				: hover.method_10891(class_2568.class_5247.field_24342);
		if (hoverText != null && needsResolving(hoverText))
			return true;

		for (class_2561 sibling : line.method_10855())
			if (needsResolving(sibling))
				return true;

		return false;
	}

	// ───────────────────────────────────────────────────────────────
	//  Warnings
	// ───────────────────────────────────────────────────────────────

	/**
	 * What has been warned about already. A line is evaluated every time it is said, so without
	 * this one wrong selector gives you the same complaint a hundred times.
	 */
	private static final Set<String> warned = new HashSet<>();

	private static void warn(class_2561 line, class_3222 reader, String where, Exception failure)
	{
		// A syntax exception is a mistake in a pack, and its message is the one worth reading.
		boolean packMistake = failure instanceof CommandSyntaxException;
		// Other failures keep their exception class in the message, and the exception goes last so
		// the logger prints its stack trace.
		String what = packMistake ? failure.getMessage() : failure.toString();

		// The key is the place and message, not the reader. One failure hitting many players is
		// warned once, and repeats go to debug.
		if (!warned.add(where + ": " + what))
		{
			RpgDialogue.LOGGER.debug("Could not resolve the text in {} for {} again: {}",
					where, reader.method_5820(), what);
			return;
		}
		if (packMistake)
			RpgDialogue.LOGGER.warn(
					"Could not resolve the score, selector or NBT text in {} for {}, so it was sent as written: {}. The line was {}. This is not repeated until the next /reload.",
					where, reader.method_5820(), what, line);
		else
			RpgDialogue.LOGGER.warn(
					"Could not resolve the score, selector or NBT text in {} for {}, so it was sent as written. The line was {}. This is not repeated until the next /reload.",
					where, reader.method_5820(), line, failure);
	}

	/**
	 * Resets the warnings, so a /reload brings back any complaint that still applies.
	 */
	static void forgetWarnings()
	{
		warned.clear();
	}

	private ResolvedText() {}
}
