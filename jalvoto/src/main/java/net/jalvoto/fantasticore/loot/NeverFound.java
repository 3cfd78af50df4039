package net.jalvoto.fantasticore.loot;

import net.minecraft.class_1799;
import net.jalvoto.fantasticore.eye.Eyes;

/** Items that are earned, never found: they are never dropped into the world. */
public final class NeverFound {

    private NeverFound() {}

    /** True for an ender eye marked with the eye it was earned as. */
    public static boolean is(class_1799 stack) {
        return Eyes.of(stack) != null;
    }
}
