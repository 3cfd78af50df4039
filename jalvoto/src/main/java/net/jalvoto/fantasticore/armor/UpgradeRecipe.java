package net.jalvoto.fantasticore.armor;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_8059;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9697;
import net.jalvoto.fantasticore.Fantasticore;

/**
 * A smithing recipe that turns an armor piece of one tier into the same piece of the next tier,
 * keeping the stack's components.
 */
public record UpgradeRecipe(class_1856 template, ArmorTier tier, class_1856 addition) implements class_8059 {

    public static final class_2960 ID = Fantasticore.id("armor_upgrade");

    /** A file names the template, the tier of the base piece, and the addition. */
    public static final MapCodec<UpgradeRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_1856.field_46096.fieldOf("template").forGetter(UpgradeRecipe::template),
            ArmorTier.CODEC.fieldOf("tier").forGetter(UpgradeRecipe::tier),
            class_1856.field_46096.fieldOf("addition").forGetter(UpgradeRecipe::addition)
    ).apply(instance, UpgradeRecipe::new));

    public static final class_9139<class_9129, UpgradeRecipe> STREAM_CODEC = class_9139.method_56436(
            class_1856.field_48355, UpgradeRecipe::template,
            ArmorTier.STREAM_CODEC, UpgradeRecipe::tier,
            class_1856.field_48355, UpgradeRecipe::addition,
            UpgradeRecipe::new);

    public static final class_1865<UpgradeRecipe> SERIALIZER = new class_1865<>() {
        @Override
        public MapCodec<UpgradeRecipe> method_53736() {
            return CODEC;
        }

        @Override
        public class_9139<class_9129, UpgradeRecipe> method_56104() {
            return STREAM_CODEC;
        }
    };

    @Override
    public boolean method_8115(class_9697 input, class_1937 level) {
        return method_48453(input.comp_2677()) && method_48454(input.comp_2678()) && method_30029(input.comp_2679());
    }

    /** The same piece of the next tier, carrying the base stack's components; empty when there is none. */
    @Override
    public class_1799 method_8116(class_9697 input, class_7225.class_7874 registries) {
        class_1799 base = input.comp_2678();
        ArmorTier next = tier.next();
        class_1792 piece = next != null && base.method_7909() instanceof class_1738 armor
                ? next.piece(armor.method_7685()) : null;
        return piece == null ? class_1799.field_8037 : base.method_56701(piece, base.method_7947());
    }

    /** The result depends on the base piece, so there is no one result to show. */
    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_48453(class_1799 stack) {
        return template.test(stack);
    }

    @Override
    public boolean method_48454(class_1799 stack) {
        return ArmorTier.of(stack.method_7909()) == tier;
    }

    @Override
    public boolean method_30029(class_1799 stack) {
        return addition.test(stack);
    }

    @Override
    public class_1865<?> method_8119() {
        return SERIALIZER;
    }
}
