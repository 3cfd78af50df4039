package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.jalvoto.rpgdialogue.Event;

import org.jetbrains.annotations.Nullable;

/**
 * The names dialogue speaks under.
 */
public final class DialogueSpeakers {

    /** Listeners that can name a speaker; the first non-null answer is used. */
    public static final Event<Naming> NAMING = new Event<>();

    /**
     * The name this speaker answers to: their custom name if they have one,
     * otherwise the first name a listener gives, otherwise their display name.
     */
    public static class_2561 nameOf(class_1297 speaker) {
        // A custom name wins without any listener being asked.
        if (speaker.method_16914()) return speaker.method_5477();

        // A one-slot array lets the lambda hand its answer out.
        class_2561[] named = new class_2561[1];
        NAMING.fire(naming -> {
            // Once a name is found, later listeners are still called but give no answer.
            if (named[0] != null) return;
            named[0] = naming.nameOf(speaker);
        });
        // With no listener answering, method_5476 supplies the name.
        return named[0] != null ? named[0] : speaker.method_5476();
    }

    private DialogueSpeakers() {
    }

    @FunctionalInterface
    public interface Naming {

        /** The name for this speaker, or {@code null} to decline. */
        @Nullable
        class_2561 nameOf(class_1297 speaker);
    }
}
