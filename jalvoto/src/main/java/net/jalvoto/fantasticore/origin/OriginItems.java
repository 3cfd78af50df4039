/*
 * Builds the orb item, keeps a reference to it, and names two loot table keys linked to it: a mod
 * table under inject/ancient_city and a built-in table key. orb() returns null until createOrb has
 * run.
 */
package net.jalvoto.fantasticore.origin;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.jalvoto.fantasticore.Fantasticore;

/**
 * The orb of origin item and the loot tables tied to it.
 */
public final class OriginItems {

    public static final class_2960 ORB_ID = Fantasticore.id("orb_of_origin");

    public static final class_5321<class_52> ANCIENT_CITY =
            class_5321.method_29179(class_7924.field_50079, Fantasticore.id("inject/ancient_city"));

    public static final class_5321<class_52> ANCIENT_CITY_CHEST = class_39.field_38438;

    private static class_1792 orb;

    private OriginItems() {
    }

    /**
     * Each call builds a fresh OrbOfOrigin and overwrites the stored reference, so after a second
     * call orb() returns the newer instance.
     */
    public static class_1792 createOrb() {
        orb = new OrbOfOrigin(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8903));

        return orb;
    }

    public static class_1792 orb() {
        return orb;
    }
}
