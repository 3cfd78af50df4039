/*
 * Mixin into class_1657 with two hooks that run at the start of player methods. One rescales the
 * exhaustion amount. The other runs the sink perk before the movement input is processed.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.jalvoto.fantasticore.origin.OriginPerks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The player-only origin hooks: exhaustion scaling and the sink check. */
@Mixin(class_1657.class)
public abstract class PlayerMixin {

    /**
     * The exhaustion argument is replaced at HEAD, so the method only ever adds the value returned
     * by OriginPerks.hunger.
     */
    @ModifyVariable(method = "method_7322", at = @At("HEAD"), argsOnly = true)
    private float fantasticore$hunger(float exhaustion) {
        return OriginPerks.hunger((class_1657) (Object) this, exhaustion);
    }

    /**
     * This hook does not cancel. OriginPerks.sink runs first, and then the vanilla method_6091
     * continues with the same input vector.
     */
    @Inject(method = "method_6091", at = @At("HEAD"))
    private void fantasticore$sink(class_243 input, CallbackInfo ci) {
        OriginPerks.sink((class_1657) (Object) this);
    }
}
