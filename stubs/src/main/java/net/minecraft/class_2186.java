// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186): entities named in a command by selector (@a @p @s @e @r, with [type=,name=,limit=,sort=,distance=]), player name or UUID.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class class_2186 implements ArgumentType<class_2186.Selector> {
    private static final SimpleCommandExceptionType NO_ENTITY = failure("No entity was found");
    private static final SimpleCommandExceptionType NO_PLAYER = failure("No player was found");
    private static final SimpleCommandExceptionType ONE_ENTITY = failure("Only one entity is allowed, but the provided selector allows more than one");
    private static final SimpleCommandExceptionType ONE_PLAYER = failure("Only one player is allowed, but the provided selector allows more than one");
    private static final SimpleCommandExceptionType BAD_SELECTOR = failure("Invalid entity selector");

    private final boolean single, playersOnly;

    private class_2186(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static class_2186 method_9309() { return new class_2186(true, false); }  // one entity
    public static class_2186 method_9306() { return new class_2186(false, false); } // entities
    public static class_2186 method_9305() { return new class_2186(true, true); }   // one player
    public static class_2186 method_9308() { return new class_2186(false, true); }  // players

    public static class_1297 method_9313(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_1297> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) throw NO_ENTITY.create();
        if (found.size() > 1) throw ONE_ENTITY.create();
        return found.getFirst();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = players(context, name);
        if (players.isEmpty()) throw NO_PLAYER.create();
        return players;
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = players(context, name);
        if (players.isEmpty()) throw NO_PLAYER.create();
        if (players.size() > 1) throw ONE_PLAYER.create();
        return players.getFirst();
    }

    private static List<class_3222> players(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : context.getArgument(name, Selector.class).find(context.getSource())) {
            if (entity instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Selector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if ("apsre".indexOf(kind) < 0) {
                reader.setCursor(start);
                throw BAD_SELECTOR.createWithContext(reader);
            }
            // A players-only argument given @e or @s here only drops non-players when the command
            // runs, whereas Minecraft rejects such a selector when it is parsed, with "Only
            // players may be affected by this command, but the provided selector includes
            // entities", unless type=player limits it.
            selector = new Selector(kind, playersOnly || kind != 'e' && kind != 's');
            if (reader.canRead() && reader.peek() == '[') readOptions(reader, selector);
        } else {
            String word = reader.readUnquotedString();
            if (word.isEmpty()) throw BAD_SELECTOR.createWithContext(reader);
            selector = new Selector('n', playersOnly);
            selector.named = word;
        }
        if (selector.limit == Integer.MAX_VALUE && "ps".indexOf(selector.kind) >= 0) selector.limit = 1;
        if (single && selector.limit > 1 && selector.kind != 'n') {
            reader.setCursor(start);
            throw (playersOnly ? ONE_PLAYER : ONE_ENTITY).createWithContext(reader);
        }
        return selector;
    }

    private static void readOptions(StringReader reader, Selector selector) throws CommandSyntaxException {
        reader.skip();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            String key = reader.readUnquotedString();
            reader.skipWhitespace();
            reader.expect('=');
            reader.skipWhitespace();
            boolean not = reader.canRead() && reader.peek() == '!';
            if (not) reader.skip();
            int at = reader.getCursor();
            while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']') reader.skip();
            String value = reader.getString().substring(at, reader.getCursor()).trim();
            switch (key) {
                case "type" -> {
                    class_2960 id = class_2960.method_12829(value);
                    if (id == null) throw BAD_SELECTOR.createWithContext(reader);
                    selector.filters.add(e -> e.method_5864().id().equals(id) != not);
                    if (!not) selector.players = id.equals(class_1299.PLAYER.id());
                }
                case "name" -> selector.filters.add(e -> e.method_5477().getString().equals(value) != not);
                // Any integer is taken as a limit here, whereas Minecraft rejects a limit below 1
                // while parsing.
                case "limit" -> selector.limit = parseInt(value, reader);
                case "sort" -> selector.sort = value;
                case "distance" -> {
                    int dots = value.indexOf("..");
                    double low = dots < 0 ? parseDouble(value, reader) : dots == 0 ? 0 : parseDouble(value.substring(0, dots), reader);
                    double high = dots < 0 ? low : dots + 2 == value.length() ? Double.MAX_VALUE : parseDouble(value.substring(dots + 2), reader);
                    selector.minDistance = low;
                    selector.maxDistance = high;
                }
                // Only type, name, limit, sort and distance are read; any other option, such as x,
                // tag or scores, fails here as an invalid selector, while Minecraft accepts them.
                default -> throw BAD_SELECTOR.createWithContext(reader);
            }
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ',') reader.skip();
        }
        reader.expect(']');
    }

    private static int parseInt(String value, StringReader reader) throws CommandSyntaxException {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException bad) {
            throw BAD_SELECTOR.createWithContext(reader);
        }
    }

    private static double parseDouble(String value, StringReader reader) throws CommandSyntaxException {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException bad) {
            throw BAD_SELECTOR.createWithContext(reader);
        }
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only the selector heads and player names are suggested, whereas Minecraft also suggests
        // the options inside [ ] as they are typed.
        List<String> options = new ArrayList<>(List.of("@a", "@p", "@s", "@r"));
        if (!playersOnly) options.add("@e");
        if (context.getSource() instanceof class_2172 source) options.addAll(source.playerNames());
        return class_2172.method_9264(options.stream(), builder);
    }

    @Override public Collection<String> getExamples() { return List.of("Player", "0123", "@e", "@e[type=foo]"); }

    private static SimpleCommandExceptionType failure(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message));
    }

    /** A parsed selector: which entities it picks is decided when the command runs. */
    public static final class Selector {
        private final char kind; // a p s r e, or n for a name or UUID
        private boolean players;
        private String named;
        private int limit = Integer.MAX_VALUE;
        private String sort = "arbitrary";
        private double minDistance = 0, maxDistance = Double.MAX_VALUE;
        private final List<Predicate<class_1297>> filters = new ArrayList<>();

        private Selector(char kind, boolean players) {
            this.kind = kind;
            this.players = players;
        }

        public List<class_1297> find(class_2168 source) {
            if (kind == 's') {
                class_1297 self = source.entity();
                return self != null && (!players || self instanceof class_3222) && filters.stream().allMatch(f -> f.test(self))
                        ? List.of(self) : List.of();
            }
            List<class_1297> found = new ArrayList<>();
            // Only the source's world, or the overworld when the source has none, is searched.
            // Minecraft searches every world for a selector that has no position or distance
            // option.
            class_3218 world = source.world() != null ? source.world() : source.server().method_30002();
            for (class_1297 entity : world.entities()) {
                if (!entity.method_5805() || players && !(entity instanceof class_3222)) continue;
                if (kind == 'n' && !namedBy(entity)) continue;
                double distance = Math.sqrt(entity.method_5707(source.position()));
                if (distance < minDistance || distance > maxDistance) continue;
                if (filters.stream().allMatch(f -> f.test(entity))) found.add(entity);
            }
            Comparator<class_1297> nearest = Comparator.comparingDouble(e -> e.method_5707(source.position()));
            switch (kind == 'p' ? "nearest" : kind == 'r' ? "random" : sort) {
                case "nearest" -> found.sort(nearest);
                case "furthest" -> found.sort(nearest.reversed());
                case "random" -> java.util.Collections.shuffle(found, world.random());
                default -> { }
            }
            return found.size() > limit ? List.copyOf(found.subList(0, limit)) : found;
        }

        private boolean namedBy(class_1297 entity) {
            if (entity instanceof class_3222 player && player.name().equalsIgnoreCase(named)) return true;
            try {
                return entity.method_5667().equals(UUID.fromString(named));
            } catch (IllegalArgumentException notUuid) {
                return false;
            }
        }

        @Override public String toString() { return kind == 'n' ? named : "@" + kind; }
    }
}
