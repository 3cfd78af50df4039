package net.jalvoto.fantasticore.origin;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.class_3542;

/** The flat little rules that aren't numbers. */
public enum Perk implements class_3542 {
    DARKVISION,
    SINKS,          // pulled down while in water
    NO_MEAT,        // refuses anything tagged as meat
    HEAVY_ARMOR,    // slowed by heavy armor
    SHADOW,         // invisible when sneaking in the dark
    SUNLIGHT,       // weakened under the open sky by day
    LIGHT_STEPS,
    GOLD_FRIEND,
    REGENERATION,   // slow healing while well fed
    /**
     * Encoded on the network by position, so reordering or inserting constants changes what the
     * other side decodes.
     */
    HAGGLED;        // traders set a special price on every offer

    public static final Codec<Perk> CODEC = class_3542.method_28140(Perk::values);

    @Override
    public String method_15434() {
        // Data refers to perks by their lowercase names, so renaming a constant changes its
        // serialized name.
        return name().toLowerCase(Locale.ROOT);
    }
}
