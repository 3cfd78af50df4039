package net.jalvoto.rpgdialogue.dialogue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;

/**
 * The story flags a player carries — what they have been told, where they have
 * been, what they have done.
 *
 * <p>All of a player's flags are kept as one persistent set.
 */
public final class PlayerFlags {

    /**
     * Stays null until bootstrap runs, and every method below depends on it.
     */
    private static IAttachmentHelper.Attached<Set<class_2960>> SET;


    public static void bootstrap() {
        // Stored as a list and held as a set, so duplicates in saved data collapse on load. A
        // player with no data starts with an empty set.
        SET = Services.ATTACHMENTS.persistent(
                RpgDialogue.id("flags"),
                class_2960.field_25139.listOf().xmap(Set::copyOf, List::copyOf),
                Set::of,
                true);
    }


    /** Whether {@code player} has come to hold {@code flag}. */
    public static boolean has(class_3222 player, class_2960 flag) {
        return SET.get(player).contains(flag);
    }


    /**
     * Sets or clears {@code flag}, keeping the rest. Carrying what is already
     * carried — or letting go of what was never carried — is not a change and
     * writes nothing.
     */
    public static void set(class_3222 player, class_2960 flag, boolean present) {
        // The held set comes from Set.copyOf or Set.of and cannot be changed, so a copy is edited
        // and a new unmodifiable set is stored.
        Set<class_2960> flags = new HashSet<>(SET.get(player));
        boolean changed = present ? flags.add(flag) : flags.remove(flag);
        if (!changed) {
            return;
        }
        SET.set(player, Set.copyOf(flags));
    }


    /** Every flag this player carries, as it carries it. */
    public static Set<class_2960> all(class_3222 player) {
        // The set returned cannot be modified; changes go through set().
        return SET.get(player);
    }


    private PlayerFlags() {
    }
}
