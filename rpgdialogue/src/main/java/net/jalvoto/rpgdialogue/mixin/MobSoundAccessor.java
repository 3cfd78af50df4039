/*
 * Casting a class_1308 to this interface calls its ambient-sound method. Because it is marked
 * Nullable, callers must handle getting none back.
 */
package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1308;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Mob's protected ambient sound, opened up.
 */
@Mixin(class_1308.class)
public interface MobSoundAccessor {

    @Invoker("method_5994")
    @Nullable
    class_3414 rpg_dialogue$ambientSound();
}
