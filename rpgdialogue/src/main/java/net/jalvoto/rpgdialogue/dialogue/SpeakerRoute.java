package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Tells one kind of entity what to say, decided in code rather than by a pack.
 *
 * <p>Registered through {@link SpeakerBindings#route} and ordered against pack
 * bindings by {@code priority}.
 */
public record SpeakerRoute(Kind entity, int priority, boolean interrupts, Router router) {

    /**
     * Find the conversation that suits this player with this entity.
     *
     * @return the dialogue to play, or null for nothing
     */
    @FunctionalInterface
    public interface Router {
        /**
         * Null means this player gets nothing from this route, and the entry below it is asked
         * instead.
         */
        @Nullable
        class_2960 dialogueFor(class_3222 player, class_1297 entity);
    }

    /**
     * Only the kind is checked; the router decides the rest.
     */
    public boolean covers(class_1297 entity) {
        return this.entity.matches(entity);
    }
}
