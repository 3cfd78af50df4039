package net.jalvoto.rpgdialogue.neoforge.platform;

import net.neoforged.bus.api.IEventBus;

/**
 * Holds the mod event bus for helpers that must register content on it.
 */
public final class NeoForgePlatform {

    /**
     * Set once, when the mod is constructed.
     */
    private static IEventBus modEventBus;

    public static void setModEventBus(IEventBus bus) {
        modEventBus = bus;
    }

    public static IEventBus modEventBus() {
        // Fails loudly so a register is never created without a bus to attach it to.
        if (modEventBus == null) {
            throw new IllegalStateException("The mod event bus was asked for before the mod was constructed");
        }
        return modEventBus;
    }

    private NeoForgePlatform() {
    }
}
