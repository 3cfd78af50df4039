package net.jalvoto.rpgdialogue.dialogue;

import java.util.function.Supplier;

import net.minecraft.class_3414;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.platform.Services;

/**
 * Sounds this mod registers for itself.
 *
 * <p>They come into being when the mod is bootstrapped.
 */
public final class Voices {

    /** The {@code ui.option} sound. */
    public static Supplier<class_3414> OPTION;

    /**
     * OPTION is null until this runs, so this must run before anything reads it.
     */
    public static void bootstrap() {
        OPTION = Services.REGISTRY.registerSound(RpgDialogue.id("ui.option"));
    }

    private Voices() {
    }
}
