// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, where, at what permission level, and where its output goes.
package net.minecraft;

import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    /** Where a source's messages go. */
    @FunctionalInterface
    public interface Output { void send(class_2561 message); }

    private final Output output;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final boolean silent;

    public class_2168(Output output, class_243 position, class_3218 world, int level, String name, class_2561 displayName,
                      MinecraftServer server, class_1297 entity) {
        this(output, position, world, level, name, displayName, server, entity, false);
    }

    private class_2168(Output output, class_243 position, class_3218 world, int level, String name, class_2561 displayName,
                       MinecraftServer server, class_1297 entity, boolean silent) {
        this.output = output;
        this.position = position;
        this.world = world;
        this.level = level;
        this.name = name;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public boolean method_9259(int needed) { return level >= needed; }

    /** The same source at another permission level. */
    public class_2168 method_9206(int level) {
        return new class_2168(output, position, world, level, name, displayName, server, entity, silent);
    }

    /** The same source, telling nobody anything. */
    public class_2168 method_9217() {
        return new class_2168(output, position, world, level, name, displayName, server, entity, true);
    }

    /** The same source with its output sent elsewhere. */
    public class_2168 withOutput(Output to) {
        return new class_2168(to, position, world, level, name, displayName, server, entity, silent);
    }

    public void method_9213(class_2561 error) {
        // Sent as given, where Minecraft colours an error red before sending it.
        if (!silent) output.send(error);
    }

    /** Tells the source; when {@code toOps}, also the other operators online. */
    public void method_9226(Supplier<class_2561> feedback, boolean toOps) {
        if (silent) return;
        class_2561 said = feedback.get();
        output.send(said);
        // Operators here are any other players at level 2 or more, told in plain text; Minecraft
        // sends its admin chat translation and heeds the sendCommandFeedback and logAdminCommands
        // game rules.
        if (toOps && server != null) {
            class_2561 told = class_2561.method_43470("[" + displayName.getString() + ": " + said.getString() + "]");
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player != entity && server.permissionLevelOf(player) >= 2) player.method_7353(told, false);
            }
        }
    }

    public class_243 position() { return position; }
    public class_3218 world() { return world; }
    public class_1297 entity() { return entity; }
    public MinecraftServer server() { return server; }
    public String name() { return name; }
    public int level() { return level; }

    @Override
    public Collection<String> playerNames() {
        return server == null ? java.util.List.of() : server.method_3760().method_14571().stream().map(class_3222::name).toList();
    }
}
