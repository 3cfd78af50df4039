/*
 * Registers this mod's three errand conditions, four actions and three values with the dialogue
 * library under ids built by RpgErrands.id, so pack files can name them by those ids.
 */
package net.jalvoto.rpgerrands.errand;

import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgerrands.RpgErrands;

/** the dialogue hooks: registers the errand conditions, actions and values with rpg_dialogue. */
public final class ErrandDialogue {

    /** must run before the first data load, so errands and dialogues can name these. */
    public static void init() {
        DialogueCondition.register(RpgErrands.id("stands"), ErrandConditions.Stands.CODEC);
        DialogueCondition.register(RpgErrands.id("of_kind"), ErrandConditions.OfKind.CODEC);
        DialogueCondition.register(RpgErrands.id("run"), ErrandConditions.Run.CODEC);

        DialogueAction.register(RpgErrands.id("speak_of_errand"), ErrandActions.SpeakOfErrand.CODEC);
        DialogueAction.register(RpgErrands.id("take_errand"), ErrandActions.TakeErrand.CODEC);
        DialogueAction.register(RpgErrands.id("hand_in_errand"), ErrandActions.HandInErrand.CODEC);
        DialogueAction.register(RpgErrands.id("drop_errand"), ErrandActions.DropErrand.CODEC);

        // DialogueValue.register puts each codec into both its id map and its codec map, so these
        // values decode from their id and encode back to the same id.
        DialogueValue.register(RpgErrands.id("wanted_item"), ErrandValues.WantedItem.CODEC);
        DialogueValue.register(RpgErrands.id("wanted_count"), ErrandValues.WantedCount.CODEC);
        DialogueValue.register(RpgErrands.id("still_wanted"), ErrandValues.StillWanted.CODEC);
    }

    /**
     * Never instantiated; the class only holds the static init.
     */
    private ErrandDialogue() {
    }
}
