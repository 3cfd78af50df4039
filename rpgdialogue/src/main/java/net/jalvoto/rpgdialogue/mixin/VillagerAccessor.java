/*
 * Casting a class_1646 to this interface exposes two invokers: one starts trading with the given
 * player, and the other takes no arguments.
 */
package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1646;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * The villager's protected trading hooks, opened up.
 */
@Mixin(class_1646.class)
public interface VillagerAccessor {

    @Invoker("method_19191")
    void rpg_dialogue$startTrading(class_1657 player);

    @Invoker("method_20264")
    void rpg_dialogue$setUnhappy();
}
