/*
 * Holds one player choice: its label, the conditions that decide whether it is shown, and the
 * actions it runs, decoded from JSON with both lists defaulting to empty.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_8824;

public record DialogueChoice(
        class_2561 label,
        List<DialogueCondition> requires,
        List<DialogueAction> actions
) {
    public static final Codec<DialogueChoice> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_8824.field_46597.fieldOf("label").forGetter(DialogueChoice::label),
            DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of()).forGetter(DialogueChoice::requires),
            DialogueAction.CODEC.listOf().optionalFieldOf("actions", List.of()).forGetter(DialogueChoice::actions)
    ).apply(instance, DialogueChoice::new));

    public boolean isOffered(DialogueContext context) {
        // An empty requires list passes, so such a choice is always offered.
        return requires.stream().allMatch(condition -> condition.test(context));
    }

    public DialogueOption asOption() {
        // The flag is true when any action opens a screen, including one nested inside an IfSo.
        return new DialogueOption(label, actions.stream().anyMatch(DialogueAction::opensScreen));
    }
}
