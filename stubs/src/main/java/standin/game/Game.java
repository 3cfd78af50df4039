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
import net.minecraft.class_1308;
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
import net.minecraft.class_3300;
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
        client.field_1697 = gameDir.toFile();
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
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        List<class_3300.Pack> assets = packs.assets();
        class_2477.load(assets);
        client.loadResources(assets);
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
            else verb(trimmed.split("\\s+"), line);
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
        // As the game's own server: the stopping event first, then players are saved and disconnected.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        // Stopping saves only the player's data through leave; the game's own server also saves
        // the level and its chunks as it stops.
        if (player != null) leave();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        closed = true;
    }

    private void verb(String[] words, String line) {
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
            case "select" -> select(number(arg(words, 1, "select SLOT")));
            case "block" -> say(server.method_30002().method_8320(new class_2338(number(arg(words, 1, "block X Y Z")),
                    number(arg(words, 2, "block X Y Z")), number(arg(words, 3, "block X Y Z")))).toString());
            case "save" -> save();
            case "entity" -> look(entity(arg(words, 1, "entity ID")));
            case "status" -> status(words.length > 1 ? entity(words[1]) : requirePlayer());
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
            case "drop" -> drop();
            case "sneak" -> {
                requirePlayer().setSneaking(!player.method_5715());
                say(player.method_5715() ? "sneaking" : "not sneaking");
            }
            case "hurt" -> hurt(target(arg(words, 1, "hurt ID|me TYPE [AMOUNT]")), arg(words, 2, "hurt ID|me TYPE [AMOUNT]"),
                    words.length > 3 ? (float) decimal(words[3]) : 1);
            case "attack" -> attack(target(arg(words, 1, "attack ID")));
            case "rename" -> rename(String.join(" ", List.of(words).subList(1, words.length)));
            case "tooltip" -> tooltip();
            case "smith" -> smith(arg(words, 1, "smith TEMPLATE BASE ADDITION"), arg(words, 2, "smith TEMPLATE BASE ADDITION"),
                    arg(words, 3, "smith TEMPLATE BASE ADDITION"));
            case "loot" -> loot(id(arg(words, 1, "loot TABLE")));
            case "tab" -> tab(id(arg(words, 1, "tab ID")));
            case "suggest" -> suggest(line.stripLeading().substring(words[0].length()).stripLeading());
            case "quit" -> close();
            default -> say("unknown verb " + verb + "; verbs: join leave spawn use useblock hold useitem kill select block save entity status tick screen click key scroll frame reload drop sneak hurt attack rename tooltip smith loot tab suggest quit, or /command");
        }
    }

    // --- items, blows, recipes, loot, tabs and completion ---------------------------------------

    /** Throws the held stack on the ground (Q). */
    private void drop() {
        class_3222 thrower = requirePlayer();
        // The whole held stack is thrown and the hand emptied, as Ctrl+Q does; a plain Q in the
        // game drops a single item from the stack.
        net.minecraft.class_1542 dropped = thrower.method_7328(thrower.method_6047(), false);
        thrower.setStackInHand(class_1268.field_5808, class_1799.EMPTY);
        say(dropped == null ? "nothing to drop" : "dropped " + dropped.stack() + " as entity " + dropped.method_5628());
    }

    /** Damage of a type (minecraft:TYPE) to an entity, as the world would deal it. */
    private void hurt(class_1297 target, String type, float amount) {
        boolean took = target.method_5643(new class_1282(type, null), amount);
        String after = target.method_31481() ? ", and is gone" : target instanceof class_1309 living
                ? String.format(Locale.ROOT, ", health %.1f/%.1f", living.method_6032(), living.method_6063()) : "";
        say(target.method_5477().getString() + (took ? " took " : " was not harmed by ") + type + " damage" + after);
    }

    /** The player strikes with the held item: attack damage, and a little exhaustion. */
    private void attack(class_1297 target) {
        class_3222 striker = requirePlayer();
        // Only the attack damage attribute is dealt. There is no critical hit, sweep, knockback,
        // enchantment bonus or cooldown scaling, all of which the game applies to a player's blow.
        float damage = (float) striker.method_26825(net.minecraft.class_5134.field_23721);
        target.method_5643(new class_1282("player", striker, striker.method_6047()), damage);
        striker.method_7322(0.1f);
        say(String.format(Locale.ROOT, "hit %s", target.method_5477().getString()) + (target instanceof class_1309 living
                ? String.format(Locale.ROOT, ": health %.1f/%.1f", living.method_6032(), living.method_6063()) : ""));
    }

    /** Names the held stack, as an anvil does. */
    private void rename(String name) {
        class_1799 held = requirePlayer().method_6047();
        if (held.method_7960()) throw new Problem("nothing held");
        // The name is set for free, with no anvil and no experience levels spent, unlike renaming
        // in the game, which charges levels at an anvil.
        held.method_57379(net.minecraft.class_9334.field_49631, class_2561.method_43470(name));
        say("held " + held);
    }

    /** The held stack's tooltip, one line each. */
    private void tooltip() {
        class_1799 held = requirePlayer().method_6047();
        if (held.method_7960()) throw new Problem("nothing held");
        for (class_2561 line : held.method_7950(class_1792.class_9635.DEFAULT, player, net.minecraft.class_1836.BASIC)) say(line);
    }

    /**
     * A smithing table holding TEMPLATE, BASE and ADDITION (item ids; a held stack of the BASE item is the base, and is
     * replaced by the result): the first loaded smithing recipe that matches makes it. The recipe also crosses to the
     * client through its serializer's stream codec, as on joining, and the client's copy is checked to agree.
     */
    private void smith(String template, String base, String addition) {
        class_3222 smith = requirePlayer();
        class_1799 held = smith.method_6047();
        class_1799 baseStack = held.method_31574(item(base)) ? held : new class_1799(item(base));
        net.minecraft.class_9697 input = new net.minecraft.class_9697(new class_1799(item(template)), baseStack, new class_1799(item(addition)));
        for (var entry : server.method_3772().recipes().entrySet()) {
            if (!(entry.getValue() instanceof net.minecraft.class_8059 recipe) || !recipe.method_8115(input, smith.method_37908())) continue;
            class_1799 result = recipe.method_8116(input, net.minecraft.class_5455.get());
            class_1799 onClient = ((net.minecraft.class_8059) crossed(recipe)).method_8116(input, net.minecraft.class_5455.get());
            if (!class_1799.method_31577(result, onClient)) say("the client's copy of " + entry.getKey() + " makes " + onClient);
            // Only the base is swapped for the result, and only when it came from the hand; the
            // template and addition are never taken away, where a real smithing table uses one of
            // each.
            if (baseStack == held) smith.setStackInHand(class_1268.field_5808, result);
            say("smithed " + result + " by " + entry.getKey());
            return;
        }
        say("no smithing recipe takes " + template + ", " + base + " and " + addition);
    }

    @SuppressWarnings("unchecked")
    private static <T extends net.minecraft.class_1860<?>> net.minecraft.class_1860<?> crossed(T recipe) {
        var codec = ((net.minecraft.class_1865<T>) recipe.method_8119()).method_56104();
        net.minecraft.class_9129 out = new net.minecraft.class_9129(io.netty.buffer.Unpooled.buffer());
        codec.encode(out, recipe);
        return codec.decode(new net.minecraft.class_9129(io.netty.buffer.Unpooled.copiedBuffer(out.parent())));
    }

    /** What a loot table gives, rolled once. */
    private void loot(class_2960 table) {
        if (!packs.loot().has(table)) throw new Problem("no loot table " + table);
        List<class_1799> rolled = packs.loot().roll(table);
        say(table + ": " + (rolled.isEmpty() ? "nothing" : rolled.toString()));
    }

    /** A creative tab's entries that mods add. */
    private void tab(class_2960 id) {
        var entries = new net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries();
        var key = net.minecraft.class_5321.method_29179(net.minecraft.class_5321.<net.minecraft.class_1761>method_29180(class_2960.method_60656("item_group")), id);
        net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        say("tab " + id + ": " + entries.items());
    }

    /** What Tab would offer after the partial command LINE and a space. */
    private void suggest(String line) {
        var source = player != null ? player.method_5671() : server.method_3739();
        var dispatcher = server.method_3734().method_9235();
        String typed = line.startsWith("/") ? line.substring(1) : line;
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(typed, source)).join();
        List<String> texts = new ArrayList<>();
        suggestions.getList().forEach(s -> texts.add(s.getText()));
        say(texts.isEmpty() ? "no suggestions" : String.join(" ", texts));
    }

    private static class_1792 item(String text) {
        class_2960 id = id(text);
        return class_7923.field_41178.method_17966(id).orElseThrow(() -> new Problem("no such item: " + id));
    }

    /** An entity by id, or the player for "me". */
    private class_1297 target(String id) {
        return id.equals("me") ? requirePlayer() : entity(id);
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
        client.joined(new net.minecraft.class_634(server), new net.minecraft.class_746(client.field_1687, joining.method_5667(), name));
        client.field_1719 = joining;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(joining.networkHandler, PacketSender.to(joining), server);
        broadcast(class_2561.method_43470(name + " joined the game"));
    }

    private void leave() {
        class_3222 leaving = requirePlayer();
        leaving.setDisconnected(true); // the connection is gone before its open menu is closed
        if (leaving.field_7512 != leaving.field_7498) leaving.method_14247();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(leaving.networkHandler, server);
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
        class_1271<class_1799> used = held.method_7913(user.method_37908(), user, class_1268.field_5808);
        if (used.value() != held) user.setStackInHand(class_1268.field_5808, used.value());
        say("used " + held.method_7909() + ": " + result(used.result()));
    }

    /** With a player playing, the player strikes the blow (so the kill is theirs); otherwise a plain kill. */
    private void kill(class_1297 target) {
        class_1282 blow = player != null ? new class_1282("player", player) : new class_1282("generic_kill", null);
        java.util.Set<class_1297> before = new java.util.HashSet<>();
        server.method_30002().entities().forEach(before::add);
        if (target instanceof class_1309 living) living.method_5643(blow, Float.MAX_VALUE);
        else target.discard();
        say("killed " + target.method_5477().getString());
        for (class_1297 left : server.method_30002().entities()) {
            if (left instanceof net.minecraft.class_1542 item && !before.contains(left)) say("dropped " + item.stack());
        }
    }

    /** Picks the hotbar slot the main hand holds (the number keys). */
    private void select(int slot) {
        class_3222 holder = requirePlayer();
        if (slot < 0 || slot > 8) throw new Problem("the hotbar slots are 0 to 8");
        holder.method_31548().selected = slot;
        say("holding " + holder.method_6047());
    }

    /** Saves the level (as /save-all would): each entity writes itself into a tag unless it refuses; lists the saved. */
    private void save() {
        List<String> saved = new ArrayList<>();
        for (class_1297 entity : server.method_30002().entities()) {
            if (entity instanceof class_3222) continue; // players are saved with their own data
            // Each entity fills a fresh tag that is then dropped, so nothing is written to disk,
            // unlike /save-all, which writes the level's entities and chunks to its save files.
            if (entity.method_5786(new net.minecraft.class_2487())) saved.add(entity.toString());
        }
        say("saved " + saved.size() + " entities: " + saved);
    }

    /** What the debug screen would show of an entity: where it stands, where it faces, whether it walks. */
    private void look(class_1297 target) {
        String head = target instanceof class_1309 living ? String.format(Locale.ROOT, " head %.1f", living.field_6241) : "";
        String walking = target instanceof class_1308 mob && !mob.method_5942().isIdle() ? ", walking" : "";
        say(String.format(Locale.ROOT, "%s #%d at (%.2f, %.2f, %.2f) yaw %.1f%s pitch %.1f%s", target.method_5477().getString(),
                target.method_5628(), target.method_23317(), target.method_23318(), target.method_23321(),
                target.method_36454(), head, target.method_36455(), walking));
    }

    /** What the player's own screens would show of a living thing: health, effects, experience, inventory, and a villager's opinion of the player. */
    private void status(class_1297 target) {
        StringBuilder line = new StringBuilder(target.method_5477().getString());
        if (target instanceof class_1309 living) {
            line.append(String.format(Locale.ROOT, ": health %.1f/%.1f", living.method_6032(), living.method_6063()));
            List<String> effects = new ArrayList<>();
            living.effects().values().forEach(e -> effects.add(e.effect().method_55840() + " " + e.duration() + "t x" + (e.amplifier() + 1) + (e.visible() ? "" : " hidden")));
            line.append(", effects ").append(effects);
        }
        if (target instanceof class_3222 someone) {
            List<String> stacks = new ArrayList<>();
            someone.method_31548().field_7547.forEach(stack -> { if (!stack.method_7960()) stacks.add(stack.toString()); });
            line.append(String.format(Locale.ROOT, ", xp level %d + %d points, inventory %s", someone.experienceLevel, someone.experiencePoints, stacks));
        }
        if (target instanceof net.minecraft.class_1657 someone) {
            line.append(String.format(Locale.ROOT, ", food %d, exhaustion %.2f, armor %d, scale %.2f, speed %.3f, y %.2f",
                    someone.method_7344().method_7586(), someone.method_7344().exhaustion(), someone.method_6096(),
                    someone.method_55693(), someone.method_26825(net.minecraft.class_5134.field_23719), someone.method_23318()));
        }
        if (target instanceof class_1308 mob) line.append(", target ").append(mob.method_5968() == null ? "none" : mob.method_5968().method_5477().getString());
        if (target instanceof class_1646 villager && player != null) line.append(", reputation with ").append(player.name()).append(' ').append(villager.method_20594(player));
        say(line.toString());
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
