/*
 * Mixin into class_1309 that rewrites the damage amount passed into method_5643 before the method
 * does anything else.
 */
package net.jalvoto.fantasticore.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.jalvoto.fantasticore.origin.OriginPerks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Routes incoming damage through the origin damage modifiers. */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * Because the float argument is replaced at HEAD, every later use of the amount inside
     * method_5643 sees the value returned by OriginPerks.damage.
     */
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
    private float fantasticore$originDamage(float amount, class_1282 source, float original) {
        return OriginPerks.damage((class_1309) (Object) this, source, amount);
    }
}
