/*
 * Record payload that opens a dialogue, bundling its id, DialogueDisplay, option list, portrait
 * entity id and standing flag; CODEC chains one codec per component and method_56479 returns ID.
 */
package net.jalvoto.rpgdialogue.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueDisplay;
import net.jalvoto.rpgdialogue.dialogue.DialogueOption;

/**
 * Opens this dialogue with its display, the choices, the portrait entity id
 * and the standing flag.
 */
public record OpenDialoguePayload(
	class_2960 dialogue,
	DialogueDisplay display,
	List<DialogueOption> choices,
	int portraitEntity,
	boolean standing
) implements class_8710 {
	public static final class_8710.class_9154<OpenDialoguePayload> ID =
		new class_8710.class_9154<>(RpgDialogue.id("open_dialogue"));

	/**
	 * Pairs sit in component order, and both sides must keep that order because fields are read
	 * back in the sequence written; choices wraps DialogueOption.STREAM_CODEC via method_56433
	 * with class_9135.method_56363, so each option goes through the element codec.
	 */
	public static final class_9139<class_9129, OpenDialoguePayload> CODEC =
		class_9139.method_56906(
			class_2960.field_48267, OpenDialoguePayload::dialogue,
			DialogueDisplay.STREAM_CODEC, OpenDialoguePayload::display,
			DialogueOption.STREAM_CODEC.method_56433(class_9135.method_56363()),
							OpenDialoguePayload::choices,
			class_9135.field_48550, OpenDialoguePayload::portraitEntity,
			class_9135.field_48547, OpenDialoguePayload::standing,
							OpenDialoguePayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
