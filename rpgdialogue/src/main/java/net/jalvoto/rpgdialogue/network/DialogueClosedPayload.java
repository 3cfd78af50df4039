/*
 * Record payload reporting that a dialogue ended: its id plus an int choice, either an option
 * index or NO_CHOICE; CODEC handles both fields in declaration order.
 */
package net.jalvoto.rpgdialogue.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * The dialogue finished ({@link #NO_CHOICE} or the index
 * of the chosen option).
 */
public record DialogueClosedPayload(class_2960 dialogue, int choice) implements class_8710 {
	/**
	 * Negative sentinel kept apart from any non-negative option index, meaning the dialogue closed
	 * without a pick.
	 */
	public static final int NO_CHOICE = -1;

	public static final class_8710.class_9154<DialogueClosedPayload> ID =
		new class_8710.class_9154<>(RpgDialogue.id("dialogue_closed"));

	public static final class_9139<class_9129, DialogueClosedPayload> CODEC =
		class_9139.method_56435(
			class_2960.field_48267, DialogueClosedPayload::dialogue,
			class_9135.field_48550, DialogueClosedPayload::choice,
			DialogueClosedPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
