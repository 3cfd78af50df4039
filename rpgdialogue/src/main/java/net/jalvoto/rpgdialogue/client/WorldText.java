package net.jalvoto.rpgdialogue.client;

import net.minecraft.class_1297;
import net.jalvoto.rpgdialogue.Event;

/**
 * Hooks that decide how much room is left above an entity for text drawn in the world.
 */
public final class WorldText {

    /**
     * How much of the space over an entity is already taken.
     *
     * <p>Every listener's answer is added up; negative answers count as nothing.</p>
     */
    public static final Event<Crowding> CROWDING = new Event<>();

    @FunctionalInterface
    public interface Crowding { float over(class_1297 entity); }

    /** The total space the {@link #CROWDING} listeners claim over {@code entity}. */
    public static float clearanceOver(class_1297 entity) {
        // A one-element array, because the lambda can only capture effectively final locals.
        float[] taken = {0};
        // Negative answers are clamped before adding, so answers of 3 and -2 total 3, not 1.
        CROWDING.fire(handler -> taken[0] += Math.max(0, handler.over(entity)));
        return taken[0];
    }

    private WorldText() {}
}
