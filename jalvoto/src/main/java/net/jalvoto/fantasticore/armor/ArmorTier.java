package net.jalvoto.fantasticore.armor;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_3542;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7995;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/** The armor tiers, one for each armor material, in upgrade order: by the protection they give. */
public enum ArmorTier implements class_3542 {
    LEATHER(class_1740.field_7897, false),
    GOLD(class_1740.field_7895, false),
    CHAINMAIL(class_1740.field_7887, false),
    IRON(class_1740.field_7892, false),
    DIAMOND(class_1740.field_7889, false),
    NETHERITE(class_1740.field_21977, true);

    public static final Codec<ArmorTier> CODEC = class_3542.method_28140(ArmorTier::values);

    /** Sent by ordinal, so the constant order must match on both ends. */
    public static final class_9139<ByteBuf, ArmorTier> STREAM_CODEC =
        class_9135.method_56375(
            class_7995.method_47914(Enum::ordinal, values(), class_7995.class_7996.field_41664),
            Enum::ordinal
        );

    private final class_6880<class_1741> material;

    /** Whether fire leaves the pieces of this tier unharmed. */
    public final boolean fireResistant;

    ArmorTier(class_6880<class_1741> material, boolean fireResistant) {
        this.material = material;
        this.fireResistant = fireResistant;
    }

    /** The tier of an armor item, null for every other item. */
    @Nullable
    public static ArmorTier of(class_1792 item) {
        if (!(item instanceof class_1738 armor)) return null;
        for (ArmorTier tier : values()) {
            if (tier.material.equals(armor.method_7686())) return tier;
        }
        return null;
    }

    /** The tier above this one, null for the last. */
    @Nullable
    public ArmorTier next() {
        return ordinal() + 1 < values().length ? values()[ordinal() + 1] : null;
    }

    /** This tier's armor item for the slot, null when the tier has none there. */
    @Nullable
    public class_1792 piece(class_1304 slot) {
        for (class_1792 item : class_7923.field_41178) {
            if (item instanceof class_1738 armor && armor.method_7685() == slot && of(item) == this) return item;
        }
        return null;
    }

    /** The lang key of the tier's name. */
    public String key() {
        return "armor.fantasticore.tier." + method_15434();
    }

    @Override
    public String method_15434() {
        // Recipe files name tiers by their lowercase names.
        return name().toLowerCase(Locale.ROOT);
    }
}
