/*
 * Casting a class_922 renderer to this interface lets other code run its scale step on a pose
 * stack for a given entity and partial tick.
 */
package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * The living-entity renderer's scale step, opened up.
 */
@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {

    @Invoker("method_4042")
    void rpg_dialogue$scale(class_1309 entity, class_4587 poseStack, float partialTick);
}
