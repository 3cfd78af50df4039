// The stand-in game's own server commands (a few of the vanilla ones): time, weather, say, give, effect, tp, setblock, kill.
package standin.game;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import static net.minecraft.class_2170.method_9244;
import static net.minecraft.class_2170.method_9247;

final class VanillaCommands {
    private static final ArgumentType<Integer> INT = StringReader::readInt;
    private static final ArgumentType<Double> DOUBLE = StringReader::readDouble;

    private VanillaCommands() {}

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // The game's /time takes times with d, s or t units and can also query gametime and day.
        // Here set and add take plain ticks, and daytime is the only query.
        dispatcher.register(method_9247("time").requires(s -> s.method_9259(2))
                .then(method_9247("set")
                        .then(method_9247("day").executes(c -> setTime(c.getSource(), 1000)))
                        .then(method_9247("noon").executes(c -> setTime(c.getSource(), 6000)))
                        .then(method_9247("night").executes(c -> setTime(c.getSource(), 13000)))
                        .then(method_9247("midnight").executes(c -> setTime(c.getSource(), 18000)))
                        .then(method_9244("time", INT).executes(c -> setTime(c.getSource(), c.getArgument("time", Integer.class)))))
                .then(method_9247("add").then(method_9244("time", INT).executes(c ->
                        setTime(c.getSource(), world(c.getSource()).method_8532() + c.getArgument("time", Integer.class)))))
                .then(method_9247("query").then(method_9247("daytime").executes(c -> {
                    int time = (int) (world(c.getSource()).method_8532() % 24000L);
                    c.getSource().method_9226(() -> class_2561.method_43470("The time is " + time), false);
                    return time;
                }))));

        // This /weather takes no duration, unlike the game's, which accepts an optional one.
        dispatcher.register(method_9247("weather").requires(s -> s.method_9259(2))
                .then(method_9247("clear").executes(c -> weather(c.getSource(), false, false, "clear")))
                .then(method_9247("rain").executes(c -> weather(c.getSource(), true, false, "rain")))
                .then(method_9247("thunder").executes(c -> weather(c.getSource(), true, true, "rain & thunder"))));

        dispatcher.register(method_9247("say").requires(s -> s.method_9259(2))
                .then(method_9244("message", StringArgumentType.greedyString()).executes(c -> {
                    // The message is used word for word here, whereas the game's /say also
                    // resolves entity selectors written in it.
                    class_2561 said = class_2561.method_43470("[" + c.getSource().name() + "] " + StringArgumentType.getString(c, "message"));
                    for (class_3222 player : c.getSource().server().method_3760().method_14571()) player.method_7353(said, false);
                    if (!(c.getSource().entity() instanceof class_3222)) c.getSource().method_9226(() -> said, false);
                    return 1;
                })));

        // The item here is a bare id and count is any int. The game's /give also accepts item
        // components and requires a count of at least 1.
        dispatcher.register(method_9247("give").requires(s -> s.method_9259(2))
                .then(method_9244("targets", class_2186.method_9308())
                        .then(method_9244("item", class_2232.method_9441())
                                .suggests((c, b) -> class_2172.method_9270(class_7923.field_41178.method_10235(), b))
                                .executes(c -> give(c, 1))
                                .then(method_9244("count", INT).executes(c -> give(c, c.getArgument("count", Integer.class)))))));

        dispatcher.register(method_9247("effect").requires(s -> s.method_9259(2))
                .then(method_9247("give").then(method_9244("targets", class_2186.method_9306())
                        .then(method_9244("effect", class_2232.method_9441())
                                .executes(c -> effect(c, 30, 0))
                                .then(method_9244("seconds", INT).executes(c -> effect(c, c.getArgument("seconds", Integer.class), 0))
                                        .then(method_9244("amplifier", INT).executes(c -> effect(c,
                                                c.getArgument("seconds", Integer.class), c.getArgument("amplifier", Integer.class))))))))
                .then(method_9247("clear").then(method_9244("targets", class_2186.method_9306()).executes(c -> {
                    int cleared = 0;
                    for (class_1297 entity : entities(c)) {
                        if (entity instanceof class_1309 living && !living.effects().isEmpty()) {
                            living.effects().clear();
                            cleared++;
                        }
                    }
                    int count = cleared;
                    // The game's /effect fails with an error when nothing was cleared or given.
                    // Here a count of 0 is reported as success.
                    c.getSource().method_9226(() -> class_2561.method_43470("Removed every effect from " + count + " target(s)"), true);
                    return cleared;
                }))));

        dispatcher.register(method_9247("tp").requires(s -> s.method_9259(2))
                .then(method_9244("targets", class_2186.method_9306())
                        .then(method_9244("x", DOUBLE).then(method_9244("y", DOUBLE).then(method_9244("z", DOUBLE).executes(c -> {
                            Collection<class_1297> moved = entities(c);
                            for (class_1297 entity : moved) {
                                entity.refreshPositionAndAngles(c.getArgument("x", Double.class), c.getArgument("y", Double.class),
                                        c.getArgument("z", Double.class), entity.method_36454(), entity.method_36455());
                            }
                            c.getSource().method_9226(() -> class_2561.method_43470("Teleported " + moved.size() + " entities"), true);
                            return moved.size();
                        }))))));

        dispatcher.register(method_9247("setblock").requires(s -> s.method_9259(2))
                .then(method_9244("x", INT).then(method_9244("y", INT).then(method_9244("z", INT)
                        .then(method_9244("block", StringArgumentType.greedyString()).executes(VanillaCommands::setBlock))))));

        dispatcher.register(method_9247("kill").requires(s -> s.method_9259(2))
                .then(method_9244("targets", class_2186.method_9306()).executes(c -> {
                    Collection<class_1297> doomed = entities(c);
                    for (class_1297 entity : doomed) {
                        if (entity instanceof class_1309 living) living.method_5643(new class_1282("generic_kill", null), Float.MAX_VALUE);
                        else entity.discard();
                    }
                    c.getSource().method_9226(() -> class_2561.method_43470("Killed " + doomed.size() + " entities"), true);
                    return doomed.size();
                })));
    }

    private static class_3218 world(class_2168 source) {
        return source.world() != null ? source.world() : source.server().method_30002();
    }

    private static int setTime(class_2168 source, long time) {
        for (class_3218 world : source.server().method_3738()) world.setTimeOfDay(time);
        source.method_9226(() -> class_2561.method_43470("Set the time to " + time), true);
        return (int) (time % 24000L);
    }

    private static int weather(class_2168 source, boolean rain, boolean thunder, String said) {
        for (class_3218 world : source.server().method_3738()) world.setWeather(rain, thunder);
        source.method_9226(() -> class_2561.method_43470("Set the weather to " + said), true);
        return 1;
    }

    /** setblock X Y Z id[property=value,...]: unnamed properties keep their defaults. */
    private static int setBlock(CommandContext<class_2168> c) {
        String text = StringArgumentType.getString(c, "block").strip();
        int open = text.indexOf('[');
        class_2960 id = class_2960.method_12829(open < 0 ? text : text.substring(0, open));
        net.minecraft.class_2248 block = id == null ? null : class_7923.field_41175.method_10223(id);
        if (block == null) {
            c.getSource().method_9213(class_2561.method_43470("Unknown block '" + text + "'"));
            return 0;
        }
        net.minecraft.class_2680 state = block.method_9564();
        if (open >= 0) {
            for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                net.minecraft.class_2769<?> property = block.properties().stream()
                        .filter(p -> p.method_11899().equals(kv[0].strip())).findFirst().orElse(null);
                if (property == null || kv.length < 2 || property.method_11900(kv[1].strip()).isEmpty()) {
                    c.getSource().method_9213(class_2561.method_43470("Bad property '" + pair + "' of " + id));
                    return 0;
                }
                state = with(state, property, kv[1].strip());
            }
        }
        class_2338 pos = new class_2338(c.getArgument("x", Integer.class), c.getArgument("y", Integer.class), c.getArgument("z", Integer.class));
        world(c.getSource()).method_8652(pos, state, 3);
        c.getSource().method_9226(() -> class_2561.method_43470("Changed the block at " + pos.x() + ", " + pos.y() + ", " + pos.z()), true);
        return 1;
    }

    private static <T extends Comparable<T>> net.minecraft.class_2680 with(net.minecraft.class_2680 state, net.minecraft.class_2769<T> property, String value) {
        return state.method_11657(property, property.method_11900(value).orElseThrow());
    }

    private static int give(CommandContext<class_2168> c, int count) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(c, "item");
        class_1792 item = class_7923.field_41178.method_17966(id).orElse(null);
        if (item == null) {
            c.getSource().method_9213(class_2561.method_43470("Unknown item '" + id + "'"));
            return 0;
        }
        Collection<class_3222> players = class_2186.method_9312(c, "targets");
        for (class_3222 player : players) {
            class_1799 stack = new class_1799(item, count);
            if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
        }
        c.getSource().method_9226(() -> class_2561.method_43470("Gave " + count + " [" + item.method_7848().getString() + "] to "
                + players.size() + " player(s)"), true);
        return players.size();
    }

    private static int effect(CommandContext<class_2168> c, int seconds, int amplifier) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(c, "effect");
        class_1291 kind = class_7923.field_41174.method_17966(id).orElse(null);
        if (kind == null) {
            c.getSource().method_9213(class_2561.method_43470("Unknown effect '" + id + "'"));
            return 0;
        }
        class_6880<class_1291> effect = class_7923.field_41174.method_47983(kind);
        int given = 0;
        for (class_1297 entity : entities(c)) {
            if (entity instanceof class_1309 living && living.method_6092(new class_1293(effect, seconds * 20, amplifier, false, true, true))) given++;
        }
        int count = given;
        c.getSource().method_9226(() -> class_2561.method_43470("Applied effect " + id + " to " + count + " target(s)"), true);
        return given;
    }

    private static Collection<class_1297> entities(CommandContext<class_2168> c) throws CommandSyntaxException {
        Collection<class_1297> found = c.getArgument("targets", class_2186.Selector.class).find(c.getSource());
        if (found.isEmpty()) throw new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(
                new com.mojang.brigadier.LiteralMessage("No entity was found")).create();
        return found;
    }
}
