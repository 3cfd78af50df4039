package net.jalvoto.rpgdialogue.dialogue;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.jalvoto.rpgdialogue.RpgDialogue;

import org.jetbrains.annotations.Nullable;

/**
 * What each player has lately been told, and a way of saying something fresh.
 *
 * <p>When several lines fit, the choice between them is weighted by chance,
 * leaving out those the player heard last where that still leaves something.
 * The last dozen things each player heard are kept, whatever the speaker, in
 * memory only.
 */
public final class Recently {

    /** How many of the latest lines are remembered per player. */
    private static final int REMEMBERS = 12;

    /**
     * Keyed by player UUID and kept in memory only, so nothing survives a restart. Entries are
     * dropped only by forget or clear.
     */
    private static final Map<UUID, Deque<Integer>> heard = new HashMap<>();


    public static void init() {
        RpgDialogue.LOGGER.debug("Initialising what players have lately been told");
    }


    /**
     * One of {@code fitting}, by {@code weight}, not {@code player}'s latest;
     * {@code null} when nothing fits.
     */
    @Nullable
    public static <T> T pick(class_3222 player, List<T> fitting, ToIntFunction<T> weight,
                              Function<T, Object> mark, class_5819 random) {
        // Nothing is noted when nothing fits.
        if (fitting.isEmpty()) {
            return null;
        }
        // The chosen line is noted even when the lately-heard filter let every line through.
        T chosen = weighted(unheard(player, fitting, mark), weight, random);
        note(player, mark.apply(chosen));
        return chosen;
    }


    public static void forget(class_3222 player) {
        heard.remove(player.method_5667());
    }


    public static void clear() {
        heard.clear();
    }


    // Internals ---------------------------------------------------------------

    /**
     * Those of {@code fitting} not lately heard by {@code player}; all of them
     * when that is every one, because a line must be said by something.
     */
    private static <T> List<T> unheard(class_3222 player, List<T> fitting,
                                         Function<T, Object> mark) {
        // A single line is never held back.
        if (fitting.size() < 2) {
            return fitting;
        }

        Deque<Integer> lately = heard.get(player.method_5667());
        if (lately == null || lately.isEmpty()) {
            return fitting;
        }

        // A small set cannot remember everything; never forbid all of it, and
        // the oldest lines are the first to be free to return.
        List<Integer> back = lately.stream().limit(Math.min(REMEMBERS, fitting.size() / 2)).toList();
        if (back.isEmpty()) {
            return fitting;
        }

        // Lines are compared by the hash of their mark, so two marks with equal hashes bar each
        // other.
        List<T> fresh = fitting.stream()
                .filter(line -> !back.contains(Objects.hashCode(mark.apply(line))))
                .toList();
        return fresh.isEmpty() ? fitting : fresh;
    }


    /** Each line's chance is its weight's share of the total. */
    private static <T> T weighted(List<T> among, ToIntFunction<T> weight, class_5819 random) {
        // Weights must be non-negative with a positive total. For example, weights 1 and 3 give a
        // roll from 0 to 3: 0 picks the first line, and 1 to 3 pick the second.
        int roll = random.method_43048(among.stream().mapToInt(weight).sum());
        for (T option : among) {
            roll -= weight.applyAsInt(option);
            if (roll < 0) {
                return option;
            }
        }
        // Only reachable if a weight changes between the two looks at it.
        return among.getLast();
    }


    private static void note(class_3222 player, Object line) {
        // Only the hash of the mark is kept, added at the front, and the oldest entries are
        // dropped beyond 12.
        Deque<Integer> lately = heard.computeIfAbsent(player.method_5667(), id -> new ArrayDeque<>());
        lately.addFirst(Objects.hashCode(line));
        while (lately.size() > REMEMBERS) {
            lately.removeLast();
        }
    }


    private Recently() {
    }
}
