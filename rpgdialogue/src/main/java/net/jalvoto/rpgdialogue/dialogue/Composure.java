package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_4095;
import net.minecraft.class_4140;
import net.minecraft.class_4168;

/**
 * Whether a mob has something more pressing than talking: recently hurt, burning, targeting
 * something, fleeing, or near a hostile monster.
 */
public final class Composure {

    /** How many ticks after being attacked a mob still counts as shaken. */
    private static final int SHAKEN_FOR = 100;

    /** How far around the mob to look for hostile monsters. */
    private static final double THREAT_RANGE = 8.0;

    /** Whether {@code mob} is shaken or fleeing. */
    public static boolean isPreoccupied(class_1308 mob) {
        // Nearby monsters from isThreatened do not count here.
        return isShaken(mob) || isFleeing(mob);
    }

    /**
     * Whether {@code mob} is hurting, burning, in lava, has a target, or was attacked within the last
     * {@link #SHAKEN_FOR} ticks.
     */
    public static boolean isShaken(class_1308 mob) {
        // Because && binds tighter than ||, the age test applies only to the attacker clause. With
        // SHAKEN_FOR at 100, a mob attacked at tick 500 stays shaken through tick 599.
        return mob.field_6235 > 0
            || mob.method_5809()                     // on fire
            || mob.method_5771()                     // in lava
            || mob.method_5968() != null
            || mob.method_6065() != null && mob.field_6012 - mob.method_6117() < SHAKEN_FOR;
    }

    /**
     * Whether the mob's brain is running one of the fleeing or hiding activities, or remembers
     * something it is avoiding.
     */
    public static boolean isFleeing(class_1308 mob) {
        class_4095<?> brain = mob.method_18868();
        return brain.method_18906(class_4168.field_18599)
            || brain.method_18906(class_4168.field_22399)
            || brain.method_18906(class_4168.field_19043)
            || brain.method_18896(class_4140.field_18453)
            || brain.method_18896(class_4140.field_22357);
    }

    /** Whether a living hostile monster the mob can see is within {@link #THREAT_RANGE}. */
    public static boolean isThreatened(class_1308 mob) {
        // The search area is the mob's box grown by THREAT_RANGE on every side, a box and not a
        // sphere. A monster counts only if it is alive and the mob can see it.
        return !mob.method_37908().method_8390(class_1588.class, mob.method_5829().method_1014(THREAT_RANGE),
            monster -> monster.method_5805() && mob.method_6057(monster)).isEmpty();
    }

    private Composure() {
    }
}
