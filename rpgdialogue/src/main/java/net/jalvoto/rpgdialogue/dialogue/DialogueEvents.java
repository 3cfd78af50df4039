package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.jalvoto.rpgdialogue.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Observations of the dialogue lifecycle, for other mods to hook.
 *
 * <p>The events are consumed via {@link #OPENED}, {@link #CLOSED}, and
 * {@link #ABANDONED}.
 */
public final class DialogueEvents {

    private DialogueEvents() {
    }

    /** A conversation began. */
    public static final Event<Opened> OPENED = new Event<>();

    /**
     * A conversation finished, with the choice that was taken.
     */
    public static final Event<Closed> CLOSED = new Event<>();

    /**
     * A conversation was cut short.
     */
    public static final Event<Abandoned> ABANDONED = new Event<>();

    /**
     * Listens for dialogues beginning.
     */
    @FunctionalInterface
    public interface Opened {
        /**
         * target is null when no entity is part of the conversation, as in DialogueContext.
         */
        void onOpened(class_3222 player, class_2960 dialogue, @Nullable class_1297 target);
    }

    /**
     * Listens for conversations finishing.
     */
    @FunctionalInterface
    public interface Closed {
        void onClosed(class_3222 player, class_2960 dialogue,
                      @Nullable class_1297 target, int choice);
    }

    /**
     * Listens for conversations being cut short.
     */
    @FunctionalInterface
    public interface Abandoned {
        void onAbandoned(class_3222 player, class_2960 dialogue,
                         @Nullable class_1297 target);
    }

    /**
     * The fire methods are package-private, so only this package raises these events and outside
     * code can only listen.
     */
    static void fireOpened(class_3222 player, class_2960 dialogue,
                           @Nullable class_1297 target) {
        // Arguments reach each listener unchanged, including a null target.
        OPENED.fire(listener -> listener.onOpened(player, dialogue, target));
    }

    static void fireClosed(class_3222 player, class_2960 dialogue,
                           @Nullable class_1297 target, int choice) {
        CLOSED.fire(listener -> listener.onClosed(player, dialogue, target, choice));
    }

    static void fireAbandoned(class_3222 player, class_2960 dialogue,
                              @Nullable class_1297 target) {
        ABANDONED.fire(listener -> listener.onAbandoned(player, dialogue, target));
    }
}
