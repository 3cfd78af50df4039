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
import net.minecraft.class_3988;
import net.jalvoto.rpgdialogue.murmur.MurmurManager;

/**
 * Turns a click on an entity into an open dialogue.
 *
 * <p>{@link #bindings()} picks the dialogue for whoever was clicked, or none,
 * in which case the click is left alone.
 */
public final class DialogueInteraction {
    private DialogueInteraction() {
    }

    private static final SpeakerBindings BINDINGS = new SpeakerBindings();

    /**
     * The place to register ways a speaker starts a dialogue.
     */
    public static SpeakerBindings bindings() {
        return BINDINGS;
    }

    /**
     * Starts a conversation with whoever was clicked, or leaves the click
     * alone.
     *
     * <p>Nothing happens while holding a name tag or a spawn egg, or when the
     * entity is dead, asleep, trading, or already in a dialogue.
     */
    public static class_1269 onUseEntity(class_1657 player, class_1937 level, class_1268 hand,
                                         class_1297 entity) {
        // These checks run on both sides before either of them decides, so the client and the
        // server turn down the same clicks.
        if (!canTalkTo(player, hand, entity)) return class_1269.field_5811;

        // The client cannot know which binding the server will pick, so it
        // claims the click for anyone that might speak and lets the server decide.
        if (level.field_9236) {
            return KnownSpeakers.mightSpeak(entity)
                    ? class_1269.field_5812
                    : class_1269.field_5811;
        }

        // Only this player type can have a dialogue opened. Any other player lets the click pass.
        if (!(player instanceof class_3222 talking)) return class_1269.field_5811;

        DialogueContext context = new DialogueContext(talking, entity);
        SpeakerBindings.Chosen chosen = BINDINGS.forEntity(entity, context);
        // No binding matched this entity, so the click goes on to whatever else handles it.
        if (chosen == null) return class_1269.field_5811;
        // A preoccupied mob brushes the player off, unless the chosen dialogue
        // is allowed to interrupt it.
        if (!chosen.interrupts() && entity instanceof class_1308 mob
                && Composure.isPreoccupied(mob)) {
            MurmurManager.brushOff(talking, mob);
            // The brush-off consumes the click with the same result as a successful open, and no
            // dialogue is opened.
            return class_1269.field_21466;
        }
        // If the manager refuses to open, the click passes on as if no binding had matched.
        if (!DialogueManager.open(talking, chosen.dialogue(), entity)) {
            return class_1269.field_5811;
        }
        return class_1269.field_21466;
    }

    /**
     * Whether the clicked entity may be talked to with what is in the hand.
     */
    private static boolean canTalkTo(class_1657 player, class_1268 hand,
                                     class_1297 target) {
        if (!target.method_5805()) return false;

        // Only the hand the click came from is checked, not both hands.
        class_1799 held = player.method_5998(hand);
        if (held.method_31574(class_1802.field_8448) || held.method_7909() instanceof class_1826) return false;

        if (target instanceof class_1309 living && living.method_6113()) return false;
        if (target instanceof class_3988 merchant && merchant.method_18009()) return false;

        // An entity already in a dialogue cannot start a second one.
        return DialogueManager.speakingTo(target) == null;
    }
}
