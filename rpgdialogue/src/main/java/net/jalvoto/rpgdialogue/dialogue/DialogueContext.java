package net.jalvoto.rpgdialogue.dialogue;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Everything a condition gets to look at: the player, and whoever is on the
 * other end of the conversation, if anyone.
 *
 * <p>{@link #target()} is {@code null} when no entity is part of the
 * conversation.
 */
public record DialogueContext(class_3222 player, @Nullable class_1297 target) {

    /**
     * Wraps a player with no one else in the conversation.
     */
    public static DialogueContext of(class_3222 player) {
        return new DialogueContext(player, null);
    }

    /**
     * The target as a known type, or empty if it is not one or has been
     * removed.
     */
    public <T> Optional<T> targetAs(Class<T> type) {
        // isInstance(null) is false, so a missing target is turned away before the removal check
        // could dereference it.
        return type.isInstance(target) && !target.method_31481()
                ? Optional.of(type.cast(target))
                : Optional.empty();
    }

    /**
     * Whoever is speaking: the target, or the player when there is none.
     */
    public class_1297 speaker() {
        // Never null, since the player is the fallback.
        return target != null ? target : player;
    }

    @Override
    public @Nullable class_1297 target() {
        return target;
    }
}
