package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.jalvoto.rpgdialogue.dialogue.Dialogue;
import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;

/**
 * dialogue actions that speak of, take, hand in and drop errands.
 */
public final class ErrandActions {

    /**
     * carries the conversation on to the errand being spoken of: its asking line while it is
     * offered, its reminding line while it runs or waits to be handed in.
     */
    public record SpeakOfErrand() implements DialogueAction {
        public static final MapCodec<SpeakOfErrand> CODEC = MapCodec.unit(SpeakOfErrand::new);

        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            // with nothing being spoken of, the conversation is left where it is.
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            if (standing == null) {
                return;
            }
            // the state comes from between(), read apart from spokenOf(), so the node follows
            // whatever state the log holds now.
            class_2960 node = switch (Errands.between(context.player(), context.target())) {
                case OFFERED -> Errands.asking(standing.errand());
                case RUNNING, READY -> Errands.reminding(standing.errand());
                // nothing to carry on to with no errand or a settled one.
                case NONE, SETTLED -> null;
            };
            if (node != null) {
                DialogueManager.carryOn(context.player(), node, context.target());
            }
        }
    }

    /** puts the offered errand in hand. */
    public record TakeErrand() implements DialogueAction {
        public static final MapCodec<TakeErrand> CODEC = MapCodec.unit(TakeErrand::new);

        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            class_1297 giver = context.target();
            if (giver == null) {
                return;
            }
            Undertaken offered = Errands.standing(context.player(), giver);
            // an errand already taken is not taken again; take writes a new entry with done at 0,
            // which would wipe progress.
            if (offered == null || offered.taken()) {
                return;
            }
            // the required count is fixed at taking, and hand-in checks against that stored count.
            ErrandLog.take(context.player(), giver, offered.id(), offered.required());
        }
    }

    /**
     * hands the errand in: collects what it asked for, settles it, runs the rewards, and thanks.
     *
     * <p>Nothing pays out unless the work is done and collect succeeds.
     */
    public record HandInErrand() implements DialogueAction {
        public static final MapCodec<HandInErrand> CODEC = MapCodec.unit(HandInErrand::new);

        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            class_1297 settledWith = context.target();
            if (settledWith == null) {
                return;
            }
            Undertaken standing = Errands.standing(context.player(), settledWith);
            // only a taken, unsettled errand can be handed in, so it cannot be settled or paid
            // twice.
            if (standing == null || !standing.taken() || standing.settled()) {
                return;
            }
            // with 3 done of 5 required, this returns before anything is collected.
            if (standing.done() < standing.required()) {
                return;
            }
            // a false return from collect leaves the errand unsettled and unpaid.
            if (!standing.errand().task().collect(context.player(), standing.required())) {
                return;
            }
            // settled before the rewards run, so the log already shows it settled while they run.
            // It is keyed by the stored giver UUID.
            ErrandLog.settle(context.player(), standing.giver(), standing.id());
            for (DialogueAction reward : standing.errand().rewards()) {
                reward.run(context);
            }
            // favour is granted after the rewards, once per hand-in.
            Errands.thank(context.player(), settledWith, standing.errand().favour());
            DialogueManager.carryOn(context.player(), Errands.thanking(standing.errand()),
                    settledWith);
        }
    }

    /**
     * whether a dialogue has anything to do with errands — speaks of one or hands one in.
     */
    public static boolean speaksOfErrands(Dialogue dialogue) {
        // a dialogue with no choices, or whose choices carry neither action, does not speak of
        // errands.
        return dialogue.choices().stream().flatMap(c -> c.actions().stream())
                .anyMatch(a -> a instanceof SpeakOfErrand || a instanceof HandInErrand);
    }

    /** lays down an errand in hand that has not been settled. */
    public record DropErrand() implements DialogueAction {
        public static final MapCodec<DropErrand> CODEC = MapCodec.unit(DropErrand::new);

        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            class_1297 giver = context.target();
            if (giver == null) {
                return;
            }
            Undertaking held = ErrandLog.held(context.player(), giver);
            // a settled entry is left alone, so dropping cannot erase the record of it; a lapsed
            // one counts as nothing held.
            if (held == null || held.settled()) {
                return;
            }
            ErrandLog.drop(context.player(), giver);
        }
    }

    private ErrandActions() {
    }
}
