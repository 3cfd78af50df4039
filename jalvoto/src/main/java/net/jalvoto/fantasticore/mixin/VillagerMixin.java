/*
 * Mixin into class_1646 that passes the villager's offers to OriginPerks.haggle once method_19192
 * has finished.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.jalvoto.fantasticore.origin.OriginPerks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets origin perks adjust a villager's prices once its special prices are updated. */
@Mixin(class_1646.class)
public abstract class VillagerMixin {

    /**
     * Injecting at TAIL means haggle works on prices that the vanilla method has already set, so
     * its changes are not overwritten by that method.
     */
    @Inject(method = "method_19192", at = @At("TAIL"))
    private void fantasticore$haggled(class_1657 player, CallbackInfo ci) {
        OriginPerks.haggle(player, ((class_1646) (Object) this).method_8264());
    }
}
