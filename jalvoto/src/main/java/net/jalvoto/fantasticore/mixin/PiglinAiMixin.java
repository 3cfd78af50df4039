/*
 * Mixin into class_4838's static method_24719, forcing its answer to true for players with the
 * GOLD_FRIEND perk.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4838;
import net.jalvoto.fantasticore.origin.Origins;
import net.jalvoto.fantasticore.origin.Perk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The gold friend: players with the perk always pass this piglin check. */
@Mixin(class_4838.class)
public abstract class PiglinAiMixin {

    /**
     * The handler is static because the target method is static. The entity comes from the target
     * method's own argument.
     */
    @Inject(method = "method_24719", at = @At("HEAD"), cancellable = true)
    private static void fantasticore$goldFriend(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        // Non-player entities, and players without the perk, fall through to the vanilla answer.
        // No result is ever forced to false.
        if (entity instanceof class_1657 player && Origins.has(player, Perk.GOLD_FRIEND)) {
            cir.setReturnValue(true);
        }
    }
}
