package net.jalvoto.rpgdialogue.client;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_638;
import net.jalvoto.rpgdialogue.Event;
import net.jalvoto.rpgdialogue.mixin.LivingSoundAccessor;
import net.jalvoto.rpgdialogue.mixin.MobSoundAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * What other code extends: a reaction to a line beginning, and one to each letter being shown.
 *
 * <p>The speaker may be {@code null}, so listeners must cope without one.
 */
public final class Speech {

	/** A line has begun. */
	public static final Event<Began> BEGAN = new Event<>();
	/** One more letter has been shown. */
	public static final Event<Revealed> REVEALED = new Event<>();

	/**
	 * Plays the speaker's ambient sound if it is a mob, then fires {@link #BEGAN}.
	 */
	public static void begin(@Nullable class_1297 speaker, class_2561 line) {
		// A speaker that is not a mob, or a null speaker, gets no sound but still fires BEGAN.
		if (speaker instanceof class_1308 mob) idle(mob);

		// Listeners run after the sound has been started.
		BEGAN.fire(listener -> listener.began(speaker, line));
	}

	/**
	 * Plays the noise the mob makes of its own accord, at the mob, on the client.
	 *
	 * <p>Skipped when the mob is silent.
	 */
	private static void idle(class_1308 mob) {
		// The sound is also skipped when there is no ambient sound or no client level.
		if (mob.method_5701()) return;

		class_3414 ambient = ((MobSoundAccessor) mob).rpg_dialogue$ambientSound();
		if (ambient == null) return;

		class_638 level = class_310.method_1551().field_1687;
		if (level == null) return;

		// Only the volume comes through LivingSoundAccessor. The other arguments are read off the
		// mob itself.
		level.method_55116(
			mob,
			ambient,
			mob.method_5634(),
			((LivingSoundAccessor) mob).rpg_dialogue$soundVolume(),
			mob.method_6017()
		);
	}

	/** One more letter is showing. */
	public static void reveal(@Nullable class_1297 speaker, char letter, int at) {
		// at starts at 0 for each line and rises by one for each letter.
		REVEALED.fire(listener -> listener.revealed(speaker, letter, at));
	}

	/**
	 * @param speaker who is speaking, if known
	 * @param line the line that has begun
	 */
	@FunctionalInterface
	public interface Began {
		void began(@Nullable class_1297 speaker, class_2561 line);
	}

	/**
	 * @param letter the letter shown
	 * @param at how many letters this line had shown before it
	 */
	@FunctionalInterface
	public interface Revealed {
		void revealed(@Nullable class_1297 speaker, char letter, int at);
	}

	private Speech() {}
}
