/*
 * Adds operator commands under "fantasticore eye" to show, grant or revoke a player's eyes. Each
 * handler first resolves the target player, then the eye through the shared eye() helper, which
 * has already told the source when no eye matches. A grant goes through EyeDeeds.earn, the same
 * path as a kill, so the player is told and the eye flies to him. A revoke only takes the
 * advancement back and resends the eye list. Each handler returns 1 when it changed something and
 * 0 when it refused; get returns the number of eyes earned.
 */
package net.jalvoto.fantasticore.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.jalvoto.fantasticore.eye.Eye;
import net.jalvoto.fantasticore.eye.EyeDeeds;
import net.jalvoto.fantasticore.eye.Eyes;

/**
 * Operator commands to list, grant or revoke a player's eyes.
 */
public final class EyeCommand {
    /** Suggests every loaded eye by name, the same names Eyes.find is asked for. */
    private static final SuggestionProvider<class_2168> EYES = (context, builder) -> class_2172
            .method_9264(Eyes.all().stream().map(Eye::name), builder);

    private EyeCommand() {
    }

    /**
     * Shares the root "fantasticore" with OriginCommand. Brigadier keeps the requirement of the
     * root that registers first, so both ask for the same level 2.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The eye argument is a greedy string, so it takes the rest of the line and a full id with
        // a colon reads as one argument.
        dispatcher.register(class_2170.method_9247("fantasticore")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("eye")
                        .then(class_2170.method_9247("get")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(EyeCommand::get)))
                        .then(class_2170.method_9247("grant")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("eye", StringArgumentType.greedyString())
                                                .suggests(EYES)
                                                .executes(EyeCommand::grant))))
                        .then(class_2170.method_9247("revoke")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("eye", StringArgumentType.greedyString())
                                                .suggests(EYES)
                                                .executes(EyeCommand::revoke))))));
    }

    private static int get(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        List<class_2960> earned = Eyes.earned(player);
        // Eyes show by path only, so two eyes with the same path in different namespaces read
        // alike here.
        String line = player.method_5477().getString() + ": " + (earned.isEmpty() ? "no eyes"
                : String.join(", ", earned.stream().map(class_2960::method_12832).toList()));
        // Passing false keeps this read-only answer from being broadcast to other operators.
        context.getSource().method_9226(() -> class_2561.method_43470(line), false);
        // The result is the number of eyes earned.
        return earned.size();
    }

    private static int grant(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        Optional<Eye> eye = eye(context);
        if (eye.isEmpty()) return 0;
        // Checked first so that a grant never sends a second eye flying to a player who already
        // holds it.
        if (Eyes.has(player, eye.get())) {
            context.getSource().method_9213(class_2561.method_43470(
                    player.method_5477().getString() + " already has " + eye.get().name()));
            return 0;
        }
        // Earned as by the deed: it flies to him from where he stands.
        if (!EyeDeeds.earn(player, eye.get(), player.method_19538())) {
            // EyeDeeds.earn fails only when Eyes.grant finds no advancement at the eye's path, for
            // example fantasticore:eyes/warden for fantasticore:warden.
            context.getSource().method_9213(class_2561.method_43470(
                    "No advancement " + eye.get().advancement() + " for " + eye.get().name()));
            return 0;
        }
        // Passing true broadcasts the change to other operators, unlike the get answer.
        context.getSource().method_9226(() -> class_2561.method_43470(
                player.method_5477().getString() + " earned " + eye.get().name()), true);
        return 1;
    }

    private static int revoke(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        Optional<Eye> eye = eye(context);
        if (eye.isEmpty()) return 0;
        // Nothing is changed or resent for a player who lacks the eye.
        if (!Eyes.has(player, eye.get())) {
            context.getSource().method_9213(class_2561.method_43470(
                    player.method_5477().getString() + " does not have " + eye.get().name()));
            return 0;
        }
        // The eye stack he holds, if any, stays his; only the advancement goes.
        Eyes.revoke(player, eye.get());
        // The whole list is resent so that the client drops the revoked eye; earning sends its own
        // payload instead.
        Eyes.sendTo(player);
        context.getSource().method_9226(() -> class_2561.method_43470(
                player.method_5477().getString() + " lost " + eye.get().name()), true);
        return 1;
    }

    /** The eye argument, or empty after telling the source there is no such eye. */
    private static Optional<Eye> eye(CommandContext<class_2168> context) {
        // The greedy argument keeps any trailing spaces, which would otherwise stop an exact name
        // match.
        String which = StringArgumentType.getString(context, "eye").trim();
        // A full id matches at once; a plain name that fits two eyes gives empty, so an ambiguous
        // name is reported as no eye.
        Optional<Eye> eye = Eyes.find(which);
        if (eye.isEmpty()) context.getSource().method_9213(class_2561.method_43470("No eye " + which));
        return eye;
    }
}
