package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_3988;
import net.minecraft.class_4140;
import net.minecraft.class_4168;

/**
 * Whether an entity is currently in the middle of something else, answered
 * from its real, immediate state, so a dialogue never needs a flag for any
 * of it.
 */
public final class Composure {
    /** How many ticks after being hurt by an attacker a mob still counts as shaken. */
    private static final int SHAKEN_FOR = 100;

    /** How far, in blocks, to look for hostile mobs. */
    private static final double THREAT_RANGE = 8.0;

    /**
     * Still shaken or fleeing — things a well-mannered visitor wouldn't
     * interrupt. {@link #isShaken} works from plain combat state, so it also
     * covers mobs whose brain records nothing of the kind.
     */
    public static boolean isPreoccupied(class_1308 mob) {
        // Short-circuits, so the memories in isFleeing are only consulted when none of the combat
        // checks in isShaken hold.
        return isShaken(mob) || isFleeing(mob);
    }

    /** Hurt, burning, in lava, has a target, or was hurt by an attacker within {@link #SHAKEN_FOR} ticks. */
    public static boolean isShaken(class_1308 mob) {
        if (mob.field_6235 > 0 || mob.method_5809() || mob.method_5771()) return true;
        if (mob.method_5968() != null) return true;

        var attacker = mob.method_6065();
        // Both operands are tick counts, so the rule is a difference under SHAKEN_FOR: 1250 − 1180
        // = 70 still counts as shaken, but 1250 − 1150 = 100 no longer does.
        return attacker != null && mob.field_6012 - mob.method_6117() < SHAKEN_FOR;
    }

    public static boolean isFleeing(class_1308 entity) {
        var brain = entity.method_18868();
        // Any single one of these three activities and two memories is enough. None present means
        // the entity is not fleeing.
        return brain.method_18906(class_4168.field_18599)
                || brain.method_18906(class_4168.field_22399)
                || brain.method_18906(class_4168.field_19043)
                || brain.method_18896(class_4140.field_18453)
                || brain.method_18896(class_4140.field_22357);
    }

    /**
     * Somebody hostile is close by and in sight — asked of the world rather
     * than remembered, so it ends as soon as the threat is gone.
     */
    public static boolean isThreatened(class_1308 entity) {
        // Only hostile mobs that pass both tests in the filter count. An empty search result means
        // not threatened.
        return !entity.method_37908().method_8390(
                class_1588.class,
                entity.method_5829().method_1014(THREAT_RANGE),
                threat -> threat.method_5805() && entity.method_6057(threat)
        ).isEmpty();
    }

    /**
     * Is this entity already in a conversation, or a trade, with someone who isn't {@code player}?
     * The one composure check that cares who is asking.
     */
    public static boolean isWithSomeoneElse(class_1297 entity, class_1657 player) {
        var conversation = DialogueManager.speakingTo(entity);
        // Talking with this same player doesn't count, so the one asking can come back into their
        // own conversation.
        if (conversation != null && conversation != player) return true;

        // Merchants track their own trading partner separately from who we're talking to.
        if (entity instanceof class_3988 merchant
                && merchant.method_8257() != null
                && merchant.method_8257() != player) return true;

        return false;
    }

    /**
     * Static checks only, so it has no instances.
     */
    private Composure() {}
}
