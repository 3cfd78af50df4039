package net.jalvoto.rpgerrands.errand;

import java.util.UUID;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * One errand from a giver, together with the player's hold on it, if any.
 */
public record Undertaken(
        UUID giver,
        class_2960 id,
        Errand errand,
        @Nullable Undertaking held,
        /**
         * How many are asked.
         */
        int required,
        /**
         * How many have been done so far.
         */
        int done
) {

    /**
     * What it still takes.
     */
    public int remaining() {
        // Clamped at 0, so doing more than asked never reports a negative remainder.
        return Math.max(0, this.required - this.done);
    }

    /**
     * Whether you are holding it.
     */
    public boolean taken() {
        return this.held != null;
    }

    /**
     * Whether the held errand has been settled.
     */
    public boolean settled() {
        // False when the errand is not taken.
        return this.held != null && this.held.settled();
    }

    @Nullable
    public Undertaking held() {
        return this.held;
    }
}
