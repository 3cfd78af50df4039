package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.jalvoto.rpgdialogue.murmur.MurmurManager;

/**
 * Starts dialogue when a player right-clicks an entity, and holds the speaker
 * bindings.
 */
public final class DialogueInteraction {
	public static SpeakerBindings bindings() {
		return BINDINGS;
	}

	private static final SpeakerBindings BINDINGS = new SpeakerBindings();

	/**
	 * Decides what right-clicking an entity does: opens the dialogue bound to
	 * it, brushes the player off, or passes.
	 */
	public static class_1269 onUseEntity(class_1657 player, class_1937 level, class_1268 hand, class_1297 entity) {
		// This check runs on both sides, so client and server pass on the same clicks.
		if (!canTalkTo(player, hand, entity)) {
			return class_1269.field_5811;
		}
		if (level.field_9236) {
			// Client-only path: decide whether to swing the hand, nothing more.
			return KnownSpeakers.mightSpeak(entity) ? class_1269.field_5812 : class_1269.field_5811;
		}
		// Only a server player goes further.
		if (!(player instanceof class_3222 talking)) {
			return class_1269.field_5811;
		}
		// A speaker busy with someone else brushes the player off.
		if (BINDINGS.covers(entity) && Composure.isWithSomeoneElse(entity, talking)) {
			if (entity instanceof class_1308 mob) {
				MurmurManager.brushOff(talking, mob);
			}
			return class_1269.field_21466;
		}
		if (BINDINGS.covers(entity)) {
			// This runs before the binding is chosen, so trade conditions tested during the choice
			// see these trades.
			Trades.makeFor(entity);
		}
		DialogueContext context = new DialogueContext(talking, entity);
		SpeakerBindings.Chosen chosen = BINDINGS.forEntity(entity, context);
		// Null means no binding applies, so the click passes.
		if (chosen == null) {
			return class_1269.field_5811;
		}
		// A preoccupied mob brushes the player off unless the chosen dialogue interrupts.
		if (!chosen.interrupts() && entity instanceof class_1308 mob
				&& Composure.isPreoccupied(mob)) {
			MurmurManager.brushOff(talking, mob);
			return class_1269.field_21466;
		}
		if (!DialogueManager.open(talking, chosen.dialogue(), entity)) {
			// Nothing opened, so the click falls through.
			return class_1269.field_5811;
		}
		return class_1269.field_21466;
	}

	/**
	 * Whether right-clicking with this hand may start a conversation: the
	 * entity must be alive and not sleeping, and the held item must not be a
	 * name tag or a spawn egg.
	 */
	private static boolean canTalkTo(class_1657 player, class_1268 hand, class_1297 entity) {
		if (!entity.method_5805()) {
			return false;
		}
		class_1799 held = player.method_5998(hand);
		// Passing here leaves the name tag and spawn egg their own right-click use.
		if (held.method_31574(class_1802.field_8448) || held.method_7909() instanceof class_1826) {
			return false;
		}
		// Sleeping is checked only for living entities. Any other entity passes this step.
		return !(entity instanceof class_1309 living && living.method_6113());
	}

	private DialogueInteraction() {
	}
}
