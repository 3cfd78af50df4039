package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * The living entity's protected sound volume, opened up.
 */
@Mixin(class_1309.class)
public interface LivingSoundAccessor {

    /**
     * Each call runs the entity's own protected method afresh.
     */
    @Invoker("method_6107")
    float rpg_dialogue$soundVolume();
}
