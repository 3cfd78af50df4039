/*
 * While PortraitWindow reports that it is drawing, both hooks cut the renderer short, so no name
 * is drawn in the portrait window. Outside the window, both hooks fall through and the renderer
 * runs unchanged.
 */
package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;
import net.jalvoto.rpgdialogue.client.PortraitWindow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public abstract class EntityNameTagMixin {

    @Inject(method = "method_3921", at = @At("HEAD"), cancellable = true)
    private void rpg_dialogue$notInTheWindow(class_1297 entity, CallbackInfoReturnable<Boolean> asked) {
        // Setting a return value at HEAD ends the method there, so the check answers false without
        // its own logic running.
        if (PortraitWindow.isDrawing()) asked.setReturnValue(false);
    }

    @Inject(method = "method_3926", at = @At("HEAD"), cancellable = true)
    private void rpg_dialogue$noNameInTheWindow(class_1297 entity, class_2561 name, class_4587 pose,
                                                class_4597 buffers, int light, float partialTick,
                                                CallbackInfo drawing) {
        // Cancelling at HEAD skips this entity's whole name draw.
        if (PortraitWindow.isDrawing()) drawing.cancel();
    }
}
