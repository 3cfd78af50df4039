// Stand-in for Minecraft's CommandManager (intermediary class_2170): the server's command dispatcher and the builders commands are written with.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2170 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Commands");

    /** Which kind of server commands are being registered for. */
    public enum class_5364 { ALL, DEDICATED, INTEGRATED }

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (a leading slash is dropped); failures are told to the source. */
    public void method_44252(class_2168 source, String command) { execute(source, command); }

    /** Runs a command line; returns its result, 0 when it failed. */
    public int execute(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            ParseResults<class_2168> parsed = dispatcher.parse(line, source);
            return dispatcher.execute(parsed);
        } catch (CommandSyntaxException failed) {
            source.method_9213(class_2561.method_43470(failed.getMessage()));
            return 0;
        } catch (RuntimeException failed) {
            LOGGER.error("Command '{}' failed", line, failed);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + failed));
            return 0;
        }
    }
}
