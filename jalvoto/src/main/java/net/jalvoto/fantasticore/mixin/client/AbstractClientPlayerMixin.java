package net.jalvoto.fantasticore.mixin.client;

import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.jalvoto.fantasticore.client.OriginSkins;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands every read of a player's skin through OriginSkins, so the origin skins are worn. */
@Mixin(class_742.class)
public abstract class AbstractClientPlayerMixin {

    /**
     * Runs at RETURN, so OriginSkins is given the player's own skin and answers with the one to
     * draw.
     */
    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void fantasticore$originSkin(CallbackInfoReturnable<class_8685> cir) {
        cir.setReturnValue(OriginSkins.of(((class_742) (Object) this).method_5667(), cir.getReturnValue()));
    }
}
