package net.jalvoto.fantasticore.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_765;
import net.jalvoto.fantasticore.client.ClientOrigins;
import net.jalvoto.fantasticore.origin.OriginPerks;
import net.jalvoto.fantasticore.origin.Perk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Darkvision: the first wrap makes the lightmap treat a player with the perk as having
 * night vision; the second only reads the real night vision scale when the effect is
 * present, and raises it to at least 0.4 for players with the perk.
 */
@Mixin(class_765.class)
public abstract class LightTextureMixin {

    /**
     * Only the first matching call in method_3313 is wrapped (ordinal = 0). Later calls of the
     * same method keep their real result.
     */
    @WrapOperation(
            method = "method_3313",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_6059(Lnet/minecraft/class_6880;)Z", ordinal = 0)
    )
    private boolean fantasticore$darkvision(class_746 player, class_6880<class_1291> effect, Operation<Boolean> original) {
        // The real check runs first. The perk can only turn a false into true, so it never hides a
        // real effect.
        return original.call(player, effect) || ClientOrigins.has(player.method_5667(), Perk.DARKVISION);
    }

    @WrapOperation(
            method = "method_3313",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3174(Lnet/minecraft/class_1309;F)F")
    )
    private float fantasticore$darkvisionScale(class_1309 entity, float partialTick, Operation<Float> original) {
        // A player with only the perk never reaches the original call. For that player the scale
        // starts at 0.
        float potion = entity.method_6059(class_1294.field_5925)
                ? original.call(entity, partialTick) : 0f;
        // Perk holders get at least 0.4. A stronger real value, such as 1.0, still wins.
        return ClientOrigins.has(entity.method_5667(), Perk.DARKVISION) ? Math.max(potion, OriginPerks.DARKVISION) : potion;
    }
}
