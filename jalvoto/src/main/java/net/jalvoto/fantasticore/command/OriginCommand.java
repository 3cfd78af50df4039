/*
 * Sets up the /fantasticore origin command tree. Only sources that pass the level 2 permission
 * check may use it. Its get, set and choose branches each resolve one player argument and then
 * call into Origins. get reports the player's current origin, set looks an origin up by the name
 * typed, and choose clears the origin before asking the player to pick again. Each branch answers
 * the command source with a plain text line.
 */
package net.jalvoto.fantasticore.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Optional;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.jalvoto.fantasticore.origin.Origin;
import net.jalvoto.fantasticore.origin.Origins;

/**
 * Operator commands to inspect or set a player's origin, or to make him choose
 * one again.
 */
public final class OriginCommand {
    /**
     * Suggests the name of each origin that Origins.all() returns when the player tabs. These are
     * the same names that set later passes to Origins.find.
     */
    private static final SuggestionProvider<class_2168> ORIGINS = (context, builder) -> class_2172
            .method_9264(Origins.all().stream().map(Origin::name), builder);

    private OriginCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The origin argument of set is a greedy string placed last, so a name with spaces is
        // taken whole up to the end of the command.
        dispatcher.register(class_2170.method_9247("fantasticore")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("origin")
                        .then(class_2170.method_9247("get")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(OriginCommand::get)))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("origin", StringArgumentType.greedyString())
                                                .suggests(ORIGINS)
                                                .executes(OriginCommand::set))))
                        .then(class_2170.method_9247("choose")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(OriginCommand::choose)))));
    }

    private static int get(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        Origin origin = Origins.of(player);
        String line = player.method_5477().getString() + ": "
                + (origin == null ? "no origin" : origin.name());
        context.getSource().method_9226(() -> class_2561.method_43470(line), false);
        // Returns 0 for a player without an origin and 1 otherwise, so command chains that read
        // the result can tell the two cases apart.
        return origin == null ? 0 : 1;
    }

    private static int set(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        // Trimmed because the greedy argument keeps any trailing spaces, so "Elf " is looked up as
        // "Elf".
        String which = StringArgumentType.getString(context, "origin").trim();
        Optional<Origin> origin = Origins.find(which);
        // An unknown name is reported as an error and returns 0, and the player's origin is left
        // unchanged.
        if (origin.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("No origin " + which));
            return 0;
        }
        Origins.set(player, origin.get());
        context.getSource().method_9226(
                () -> class_2561.method_43470(
                        player.method_5477().getString() + " is now " + origin.get().name()),
                true);
        return 1;
    }

    private static int choose(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        // The origin is cleared before the player is asked, so he has none while the choice is
        // open.
        Origins.set(player, null);
        Origins.ask(player, false);
        context.getSource().method_9226(
                () -> class_2561.method_43470(
                        player.method_5477().getString() + " is choosing an origin"),
                true);
        return 1;
    }
}
