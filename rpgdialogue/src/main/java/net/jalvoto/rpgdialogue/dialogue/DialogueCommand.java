/*
 * Builds the operator-only /dialogue command tree and sends each leaf to a static handler. Each
 * handler calls DialogueManager or PlayerFlags and then reports to the command source. Every
 * handler returns a count as the command result: players reached, players targeted, flags held or
 * dialogues loaded. Dialogue ids are suggested from the loader's current ids.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * {@code /dialogue}: opens dialogues for players, sets, clears and lists their
 * flags, and counts the loaded dialogues.
 */
public final class DialogueCommand {

    /** Operators only. */
    private static final int PERMISSION = 2;

    /**
     * Suggestions are read from DialogueManager.loader().ids() on every request, so dialogues
     * loaded after registration still appear.
     */
    private static final SuggestionProvider<class_2168> DIALOGUES =
            (context, builder) -> class_2172.method_9270(DialogueManager.loader().ids(), builder);

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(tree());
    }

    /**
     * open takes players, a dialogue id and an optional speaker, and passes null when the speaker
     * is left out. flag set and flag clear take players and an id, flag list takes a single
     * player, and list takes nothing.
     */
    private static LiteralArgumentBuilder<class_2168> tree() {
        return class_2170.method_9247("dialogue")
            .requires(source -> source.method_9259(PERMISSION))

            .then(class_2170.method_9247("open")
                .then(class_2170.method_9244("players", class_2186.method_9308())
                    .then(class_2170.method_9244("dialogue", class_2232.method_9441())
                        .suggests(DIALOGUES)
                        .executes(context -> open(context.getSource(),
                                class_2186.method_9312(context, "players"),
                                class_2232.method_9443(context, "dialogue"),
                                null))
                        .then(class_2170.method_9244("speaker", class_2186.method_9309())
                            .executes(context -> open(context.getSource(),
                                    class_2186.method_9312(context, "players"),
                                    class_2232.method_9443(context, "dialogue"),
                                    class_2186.method_9313(context, "speaker")))))))

            .then(class_2170.method_9247("flag")
                .then(class_2170.method_9244("players", class_2186.method_9308())
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("flag", class_2232.method_9441())
                            .executes(context -> flag(context.getSource(),
                                    class_2186.method_9312(context, "players"),
                                    class_2232.method_9443(context, "flag"), true))))
                    .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("flag", class_2232.method_9441())
                            .executes(context -> flag(context.getSource(),
                                    class_2186.method_9312(context, "players"),
                                    class_2232.method_9443(context, "flag"), false))))
                    .then(class_2170.method_9247("list")
                        .executes(context -> listFlags(context.getSource(),
                                class_2186.method_9315(context, "players"))))))

            .then(class_2170.method_9247("list")
                .executes(context -> list(context.getSource())));
    }

    private static int open(class_2168 source, Collection<class_3222> players,
                            class_2960 dialogue, class_1297 speaker) {
        // An unknown id fails the whole command with result 0 before any player is touched.
        if (!DialogueManager.has(dialogue)) {
            source.method_9213(class_2561.method_43469("rpg_dialogue.command.unknown", dialogue.toString()));
            return 0;
        }
        int opened = 0;
        for (class_3222 player : players) {
            // Only players for whom DialogueManager.open returns true are counted; with two
            // targets and one refused, the result is 1.
            if (DialogueManager.open(player, dialogue, speaker)) opened++;
        }
        // The message lambda below needs an effectively final copy of the count.
        int shown = opened;
        source.method_9226(() -> class_2561.method_43469("rpg_dialogue.command.opened", dialogue.toString(), shown), true);
        return opened;
    }

    private static int flag(class_2168 source, Collection<class_3222> players,
                            class_2960 flag, boolean set) {
        // Every listed player is updated. The message and the result use players.size(), not the
        // number of flags that actually changed.
        for (class_3222 player : players) PlayerFlags.set(player, flag, set);
        source.method_9226(() -> class_2561.method_43469(
                set ? "rpg_dialogue.command.flag.set" : "rpg_dialogue.command.flag.cleared",
                flag.toString(), players.size()), true);
        return players.size();
    }

    private static int listFlags(class_2168 source, class_3222 player) {
        Set<class_2960> flags = PlayerFlags.all(player);
        // Ids are sorted as strings and joined with commas, so b:x and a:y give "a:y, b:x"; an
        // empty set prints "-".
        String written = flags.isEmpty() ? "-" : flags.stream()
                .map(class_2960::toString).sorted().reduce((a, b) -> a + ", " + b).orElse("-");
        source.method_9226(() -> class_2561.method_43469(
                "rpg_dialogue.command.flag.list", player.method_5477(), written), false);
        // The result is the number of flags the player holds, which is 0 when there are none.
        return flags.size();
    }

    private static int list(class_2168 source) {
        // Counts the ids the loader knows at the moment the command runs.
        int count = DialogueManager.loader().ids().size();
        source.method_9226(() -> class_2561.method_43469("rpg_dialogue.command.list", count), false);
        return count;
    }

    private DialogueCommand() {}
}
