// The stand-in game: an integrated server and one client in one thread, driven line by line from a console.
package standin.game;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.launch.Console;

public final class Game implements Console {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.game");
    /** Players are operators (the integrated server's host, cheats on), unless joined with a level. */
    private static final int DEFAULT_LEVEL = 4;

    private final Path gameDir;
    private final StringBuilder out = new StringBuilder();
    private final MinecraftServer server;
    private final class_310 client;
    private final DataPacks packs;
    private class_3222 player;
    private class_1703 shownMenu;
    private boolean closed;

    private Game(Path gameDir) {
        this.gameDir = gameDir;
        bootstrap();
        this.server = new MinecraftServer(this::say);
        this.client = class_310.method_1551();
        this.packs = new DataPacks(gameDir, server);
    }

    /** Starts the game in {@code gameDir}: mods initialised, commands registered, data loaded, server started. */
    public static Console start(Path gameDir) {
        Game game = new Game(gameDir);
        game.boot();
        return game;
    }

    /** Every vanilla registry entry the project can name is registered before any mod runs. */
    private static void bootstrap() { class_7923.bootstrap(); }

    private void boot() {
        class_2477.loadFromMods();
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        VanillaCommands.register(server.method_3734().method_9235());
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), class_7157.of(), class_2170.class_5364.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        packs.load();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        settle();
        LOGGER.info("Game started in {}", gameDir);
    }

    // --- the console --------------------------------------------------------------------------

    @Override
    public String run(String line) {
        out.setLength(0);
        String trimmed = line.strip();
        try {
            if (closed) say("the game has stopped");
            else if (trimmed.isEmpty() || trimmed.startsWith("#")) { /* nothing */ }
            else if (trimmed.startsWith("/")) command(trimmed);
            else verb(trimmed.split("\\s+"));
        } catch (Problem problem) {
            say(problem.getMessage());
        } catch (RuntimeException failure) {
            LOGGER.error("'{}' failed", trimmed, failure);
            say("error: " + failure);
        }
        if (!closed) settle();
        return out.toString().stripTrailing();
    }

    @Override
    public void close() {
        if (closed) return;
        if (player != null) leave();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        closed = true;
    }

    private void verb(String[] words) {
        String verb = words[0].toLowerCase(Locale.ROOT);
        switch (verb) {
            case "join" -> join(arg(words, 1, "join NAME [LEVEL]"), words.length > 2 ? number(words[2]) : DEFAULT_LEVEL);
            case "leave" -> leave();
            case "spawn" -> spawn(words);
            case "use" -> use(entity(arg(words, 1, "use ID")));
            case "useblock" -> useBlock(number(arg(words, 1, "useblock X Y Z")), number(arg(words, 2, "useblock X Y Z")),
                    number(arg(words, 3, "useblock X Y Z")));
            case "hold" -> hold(arg(words, 1, "hold ITEM [COUNT]"), words.length > 2 ? number(words[2]) : 1);
            case "useitem" -> useItem();
            case "kill" -> kill(entity(arg(words, 1, "kill ID")));
            case "tick" -> tick(words.length > 1 ? number(words[1]) : 1);
            case "screen" -> say(client.renderScreen());
            case "click" -> say(client.click(decimal(arg(words, 1, "click X Y")), decimal(arg(words, 2, "click X Y"))));
            case "key" -> say(client.key(arg(words, 1, "key NAME")));
            case "scroll" -> say(client.scroll(decimal(arg(words, 1, "scroll N"))));
            case "frame" -> say(client.renderFrame());
            case "reload" -> {
                say("Reloading!");
                packs.reload();
            }
            case "quit" -> close();
            default -> say("unknown verb " + verb + "; verbs: join leave spawn use useblock hold useitem kill tick screen click key scroll frame reload quit, or /command");
        }
    }

    // --- commands -------------------------------------------------------------------------------

    private void command(String line) {
        var source = player != null ? player.method_5671() : server.method_3739();
        server.method_3734().execute(source.withOutput(this::say), line);
    }

    // --- players --------------------------------------------------------------------------------

    private void join(String name, int level) {
        if (player != null) throw new Problem("already playing as " + player.name() + "; leave first");
        class_3218 world = server.method_30002();
        class_3222 joining = new class_3222(server, world, name);
        joining.refreshPositionAndAngles(0.5, 64, 0.5, 0, 0);
        joining.setChat(message -> say("[chat] " + message.getString()));
        PlayerData.load(gameDir, joining);
        world.method_8649(joining);
        server.method_3760().add(joining, level);
        player = joining;
        server.setClientPlayer(joining);
        ClientPlayNetworking.connectAs(joining);
        client.connect(new class_638(world));
        client.field_1719 = joining;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joining.networkHandler, PacketSender.to(joining), server);
        broadcast(class_2561.method_43470(name + " joined the game"));
    }

    private void leave() {
        class_3222 leaving = requirePlayer();
        if (leaving.field_7512 != leaving.field_7498) leaving.method_14247();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(leaving.networkHandler, server);
        leaving.setDisconnected(true);
        PlayerData.save(gameDir, leaving);
        server.method_3760().remove(leaving);
        leaving.discard();
        client.disconnect();
        ClientPlayNetworking.connectAs(null);
        server.setClientPlayer(null);
        player = null;
        shownMenu = null;
        broadcast(class_2561.method_43470(leaving.name() + " left the game"));
        say(leaving.name() + " left the game");
    }

    private void broadcast(class_2561 message) {
        for (class_3222 online : server.method_3760().method_14571()) online.method_7353(message, false);
    }

    private class_3222 requirePlayer() {
        if (player == null) throw new Problem("nobody is playing; join NAME first");
        return player;
    }

    // --- entities -------------------------------------------------------------------------------

    /** spawn TYPE [X Y Z] [profession=P] [name=N] [baby] [silent] */
    private void spawn(String[] words) {
        class_2960 id = id(arg(words, 1, "spawn TYPE [X Y Z]"));
        class_1299<?> type = class_7923.field_41177.method_17966(id).orElseThrow(() -> new Problem("no such entity type: " + id));
        class_3218 world = server.method_30002();
        class_1297 made = type.method_5883(world);
        if (made == null) throw new Problem(id + " cannot be spawned");
        List<String> options = new ArrayList<>(List.of(words).subList(2, words.length));
        double x = 0.5, y = 64, z = 0.5;
        if (options.size() >= 3 && !options.get(0).contains("=")) {
            x = decimal(options.get(0));
            y = decimal(options.get(1));
            z = decimal(options.get(2));
            options = options.subList(3, options.size());
        } else if (player != null) {
            x = player.method_23317();
            y = player.method_23318();
            z = player.method_23321() + 2;
        }
        made.refreshPositionAndAngles(x, y, z, 180, 0);
        if (made instanceof class_1309 living) {
            living.field_6283 = living.field_6220 = living.field_6241 = living.field_6259 = 180;
        }
        for (String option : options) {
            String[] pair = option.split("=", 2);
            switch (pair[0]) {
                case "name" -> made.setCustomName(class_2561.method_43470(pair.length > 1 ? pair[1].replace('_', ' ') : ""));
                case "silent" -> made.setSilent(true);
                case "baby" -> {
                    if (made instanceof class_1646 villager) villager.setBaby(true);
                }
                case "profession" -> {
                    class_2960 job = id(pair.length > 1 ? pair[1] : "");
                    class_3852 profession = class_7923.field_41195.method_17966(job).orElseThrow(() -> new Problem("no such profession: " + job));
                    if (!(made instanceof class_1646 villager)) throw new Problem("only villagers have professions");
                    villager.setProfession(profession);
                }
                default -> throw new Problem("unknown spawn option " + option + " (name=N, profession=P, baby, silent)");
            }
        }
        world.method_8649(made);
        say(String.valueOf(made.method_5628()));
    }

    /** Right-click: the client's UseEntityCallback, then the server's, then the entity's own interaction. */
    private void use(class_1297 target) {
        class_3222 user = requirePlayer();
        for (class_1268 hand : class_1268.values()) {
            class_3966 aim = new class_3966(target, target.method_19538());
            class_1269 onClient = UseEntityCallback.EVENT.invoker().interact(user, client.field_1687, hand, target, aim);
            class_1269 onServer = UseEntityCallback.EVENT.invoker().interact(user, user.method_37908(), hand, target, aim);
            if (onServer == class_1269.field_5811) onServer = target.interact(user, hand);
            if (onClient != class_1269.field_5811 || onServer != class_1269.field_5811 || hand == class_1268.field_5810) {
                say(String.format(Locale.ROOT, "used %s with %s: client %s, server %s", target.method_5477().getString(),
                        hand == class_1268.field_5808 ? "main hand" : "off hand", result(onClient), result(onServer)));
                return;
            }
        }
    }

    /** Right-click on a block: UseBlockCallback on the client, then on the server (the level has no blocks of its own to use). */
    private void useBlock(int x, int y, int z) {
        class_3222 user = requirePlayer();
        class_3965 aim = new class_3965(new class_243(x + 0.5, y + 0.5, z + 0.5), new class_2338(x, y, z));
        class_1269 onClient = UseBlockCallback.EVENT.invoker().interact(user, client.field_1687, class_1268.field_5808, aim);
        class_1269 onServer = UseBlockCallback.EVENT.invoker().interact(user, user.method_37908(), class_1268.field_5808, aim);
        say(String.format(Locale.ROOT, "used block %d %d %d: client %s, server %s", x, y, z, result(onClient), result(onServer)));
    }

    private static String result(class_1269 result) {
        return switch (result) {
            case field_5812 -> "SUCCESS";
            case field_21466 -> "CONSUME";
            case field_5811 -> "PASS";
            case field_5814 -> "FAIL";
        };
    }

    private void hold(String itemId, int count) {
        class_3222 holder = requirePlayer();
        class_2960 id = id(itemId);
        class_1792 item = class_7923.field_41178.method_17966(id).orElseThrow(() -> new Problem("no such item: " + id));
        holder.setStackInHand(class_1268.field_5808, new class_1799(item, count));
        say("holding " + count + " " + id);
    }

    private void useItem() {
        class_3222 user = requirePlayer();
        class_1799 held = user.method_6047();
        class_1271<class_1799> used = held.method_7909().method_7836(user.method_37908(), user, class_1268.field_5808);
        if (used.value() != held) user.setStackInHand(class_1268.field_5808, used.value());
        say("used " + held.method_7909() + ": " + result(used.result()));
    }

    private void kill(class_1297 target) {
        if (target instanceof class_1309 living) living.method_5643(new class_1282("generic_kill", null), Float.MAX_VALUE);
        else target.discard();
        say("killed " + target.method_5477().getString());
    }

    private class_1297 entity(String id) {
        class_1297 found = server.method_30002().method_8469(number(id));
        if (found == null) throw new Problem("no entity with id " + id);
        return found;
    }

    // --- time -----------------------------------------------------------------------------------

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            client.tick();
            syncMenus();
        }
    }

    /** After each line and tick: the client runs what arrived, menus opened or closed by the server show, sounds are told. */
    private void settle() {
        client.runTasks();
        syncMenus();
        for (String sound : client.takeSounds()) say("[sound] " + sound);
    }

    /** The client follows the menu the server has open for the player (as the open/close screen packets would). */
    private void syncMenus() {
        if (player == null) return;
        class_1703 open = player.field_7512;
        if (open != player.field_7498 && open != shownMenu) {
            shownMenu = open;
            client.method_1507(new MenuScreen(open, player));
        } else if (open == player.field_7498 && shownMenu != null) {
            if (client.field_1755 instanceof MenuScreen showing && showing.menu() == shownMenu) client.method_1507(null);
            shownMenu = null;
        }
    }

    // --- output and arguments ---------------------------------------------------------------------

    void say(class_2561 text) { say(text.getString()); }

    void say(String text) {
        if (text == null || text.isEmpty()) return;
        out.append(text).append('\n');
    }


    private static String arg(String[] words, int index, String usage) {
        if (words.length <= index) throw new Problem("usage: " + usage);
        return words[index];
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException bad) {
            throw new Problem("not a whole number: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException bad) {
            throw new Problem("not a number: " + text);
        }
    }

    private static class_2960 id(String text) {
        class_2960 id = class_2960.method_12829(text);
        if (id == null) throw new Problem("not an id: " + text);
        return id;
    }

    /** A console line that cannot be done; its message is the answer. */
    static final class Problem extends RuntimeException {
        Problem(String message) { super(message, null, false, false); }
    }
}
