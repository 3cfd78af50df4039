/*
 * Record payload carrying one class_2960 dialogue id; CODEC moves it to and from the wire, and
 * method_56479 reports the shared ID key.
 */
package net.jalvoto.rpgdialogue.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;

/** Closes a dialogue. */
public record CloseDialoguePayload(class_2960 dialogue) implements class_8710 {
	public static final class_8710.class_9154<CloseDialoguePayload> ID =
		new class_8710.class_9154<>(RpgDialogue.id("close_dialogue"));

	/**
	 * Encodes through the dialogue accessor and rebuilds the record with its canonical
	 * constructor.
	 */
	public static final class_9139<class_9129, CloseDialoguePayload> CODEC =
		class_9139.method_56434(class_2960.field_48267, CloseDialoguePayload::dialogue, CloseDialoguePayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
