/*
 * Mixin into class_1799 with two hooks that run before the stack's own logic. One replaces the
 * answer of method_58407 based on the item's armor tier. The other lets origin perks refuse using
 * the stack.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_8103;
import net.jalvoto.fantasticore.armor.ArmorTier;
import net.jalvoto.fantasticore.origin.OriginPerks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The armor-tier fire rule plus origin food refusal. */
@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Inject(method = "method_58407", at = @At("HEAD"), cancellable = true)
    private void fantasticore$tierFire(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        // Only damage sources in the tag class_8103.field_42246 are affected. Every other source
        // leaves the vanilla check untouched.
        if (!source.method_48789(class_8103.field_42246)) return;
        ArmorTier tier = ArmorTier.of(((class_1799) (Object) this).method_7909());
        // Items with no armor tier keep vanilla behaviour.
        if (tier == null) return;
        // The answer is the negation of fireResistant. A fire-resistant tier returns false, and
        // any other tier returns true.
        cir.setReturnValue(!tier.fireResistant);
    }

    @Inject(method = "method_7913", at = @At("HEAD"), cancellable = true)
    private void fantasticore$noMeat(class_1937 level, class_1657 player, class_1268 hand,
            CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 stack = (class_1799) (Object) this;
        // When the origin refuses this stack, the use ends with class_1271.method_22431 wrapping
        // the unchanged stack, and the vanilla use logic is skipped.
        if (OriginPerks.refuses(player, stack)) cir.setReturnValue(class_1271.method_22431(stack));
    }
}
