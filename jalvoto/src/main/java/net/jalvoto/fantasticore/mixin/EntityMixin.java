/*
 * Mixin into class_1297 that cuts three entity methods short at their start. Each hook decides
 * from the entity's own state or the item stack. If its condition is met, it sets a return value,
 * so the vanilla body never runs. Otherwise vanilla behaviour is kept.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.jalvoto.fantasticore.loot.NeverFound;
import net.jalvoto.fantasticore.origin.Origins;
import net.jalvoto.fantasticore.origin.Perk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Entity-level hooks: tagged floaters are never saved, never-found
 *  items are never dropped, and light-footed players ignore block triggers. */
@Mixin(class_1297.class)
public abstract class EntityMixin {

    @Inject(method = "method_5786", at = @At("HEAD"), cancellable = true)
    private void fantasticore$neverSaveFloaters(class_2487 tag,
            CallbackInfoReturnable<Boolean> cir) {
        // Any entity whose method_5752 set contains the "fantasticore.floater" tag gets false
        // straight away. Entities without the tag run the normal method.
        if (((class_1297) (Object) this).method_5752().contains("fantasticore.floater")) cir.setReturnValue(false);
    }

    @Inject(method = "method_5699(Lnet/minecraft/class_1799;F)Lnet/minecraft/class_1542;",
            at = @At("HEAD"), cancellable = true)
    private void fantasticore$neverDrop(class_1799 stack, float offsetY,
            CallbackInfoReturnable<class_1542> cir) {
        // For a never-found stack, the method returns null without running its body, so no
        // class_1542 is created. Other stacks spawn as usual.
        if (NeverFound.is(stack)) cir.setReturnValue(null);
    }

    @Inject(method = "method_21749", at = @At("HEAD"), cancellable = true)
    private void fantasticore$lightSteps(CallbackInfoReturnable<Boolean> cir) {
        // The pattern match filters to players. Any other entity, or a player without LIGHT_STEPS,
        // falls through to the vanilla result.
        if ((Object) this instanceof class_1657 player && Origins.has(player, Perk.LIGHT_STEPS)) {
            cir.setReturnValue(true);
        }
    }
}
