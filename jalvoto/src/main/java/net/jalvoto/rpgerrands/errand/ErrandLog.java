package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;
import net.jalvoto.rpgerrands.RpgErrands;

import org.jetbrains.annotations.Nullable;

/**
 * the errands each player has in hand, and how often each errand has been run. Persistent.
 *
 * <p>Time is kept in in-game {@code day}s. Every write through {@link #rewrite} prunes the
 * entries that no longer stand (see {@link #stillStands}); {@link #run} keeps one count per
 * errand.
 */
public final class ErrandLog {

    /** days an unsettled errand stands after it was taken. */
    private static final long LAPSES_AFTER = 12L;

    /**
     * days a <em>settled</em> errand is remembered, measured from settling. Zero keeps it only
     * for the day it was settled; the fact it was done is the count {@link #run} keeps.
     */
    private static final long REMEMBERED_FOR = 0L;

    /** each player's undertakings, by giver UUID. */
    private static IAttachmentHelper.Attached<Map<UUID, Undertaking>> inHand;

    /** per-errand counts of times run to their end. */
    private static IAttachmentHelper.Attached<Map<class_2960, Integer>> run;

    /** registers the persistent attachments. */
    public static void bootstrap() {
        inHand = Services.ATTACHMENTS.persistent(
                RpgErrands.id("errands_in_hand"),
                Codec.unboundedMap(class_4844.field_41525, Undertaking.CODEC),
                Map::of, true);
        run = Services.ATTACHMENTS.persistent(
                RpgErrands.id("errands_run"),
                Codec.unboundedMap(class_2960.field_25139, Codec.INT),
                Map::of, true);
    }

    /**
     * this player's current undertaking with {@code giver}, or {@code null} —
     * also when it has lapsed, which is the same thing as having none.
     */
    @Nullable
    public static Undertaking held(class_3222 player, class_1297 giver) {
        // keyed by giver UUID, one undertaking per giver. Entries that have lapsed stay stored
        // until the next rewrite.
        Undertaking held = everything(player).get(giver.method_5667());
        // lapse is judged by the giver's day here, and settled entries are returned as well.
        return held == null || !stillStands(held, dayOf(giver)) ? null : held;
    }

    /** every unsettled undertaking of this player that still stands, by giver. */
    public static Map<UUID, Undertaking> running(class_3222 player) {
        Map<UUID, Undertaking> everything = everything(player);
        if (everything.isEmpty()) {
            return Map.of();
        }
        // judged by the player's day here, not each giver's.
        long today = today(player);
        Map<UUID, Undertaking> standing = new HashMap<>();
        everything.forEach((who, held) -> {
            if (!held.settled() && stillStands(held, today)) {
                standing.put(who, held);
            }
        });
        return standing;
    }

    /**
     * takes on an errand from {@code giver}, dated by the giver's day and remembering where
     * it was taken.
     */
    public static void take(class_3222 player, class_1297 giver, class_2960 errand, int required) {
        // progress starts at 0. Taking again from the same giver replaces the earlier entry.
        Undertaking taken = new Undertaking(errand, dayOf(giver), false, required, 0,
                Optional.of(giver.method_24515()));
        rewrite(player, dayOf(giver), ledger -> ledger.put(giver.method_5667(), taken));
    }

    /**
     * marks the errand from {@code giver} as settled, and counts the run under the errand's
     * own id.
     */
    public static void settle(class_3222 player, UUID giver, class_2960 errand) {
        long today = today(player);
        rewrite(player, today, ledger -> {
            Undertaking held = ledger.get(giver);
            // with nothing in hand, a settled entry is recorded anyway.
            ledger.put(giver, held == null ? new Undertaking(errand, today, true, 0, 0, Optional.empty())
                    : held.settledOn(today));
        });
        // the stored map is immutable, so it is copied before counting; a second settle of the
        // same errand makes its count 2.
        Map<class_2960, Integer> tally = new HashMap<>(run.get(player));
        tally.merge(errand, 1, Integer::sum);
        run.set(player, Map.copyOf(tally));
    }

    /** counts work done toward {@code giver}'s errand. */
    public static void advance(class_3222 player, UUID giver, int by) {
        rewrite(player, today(player), ledger -> {
            Undertaking held = ledger.get(giver);
            // if nothing is in hand, including an entry just pruned as lapsed, no progress is
            // recorded.
            if (held != null) {
                ledger.put(giver, held.advancedBy(by));
            }
        });
    }

    /** lays the errand from {@code giver} down. */
    public static void drop(class_3222 player, class_1297 giver) {
        rewrite(player, dayOf(giver), ledger -> ledger.remove(giver.method_5667()));
    }

    /** how many times the given errand has been run to its end. */
    public static int timesRun(class_3222 player, class_2960 errand) {
        // an errand never run counts 0.
        return run.get(player).getOrDefault(errand, 0);
    }

    /** total errands run to their end, of any kind. */
    public static int totalRun(class_3222 player) {
        return run.get(player).values().stream().mapToInt(Integer::intValue).sum();
    }

    private static Map<UUID, Undertaking> everything(class_3222 player) {
        return inHand.get(player);
    }

    /**
     * rewrites the in-hand entries, <em>dropping everything that has lapsed while it is at it</em>.
     */
    private static void rewrite(class_3222 player, long today, Consumer<Map<UUID, Undertaking>> change) {
        // a mutable copy holding only what still stands, so the change never sees a lapsed entry.
        Map<UUID, Undertaking> ledger = new HashMap<>();
        everything(player).forEach((who, held) -> {
            if (stillStands(held, today)) {
                ledger.put(who, held);
            }
        });
        change.accept(ledger);
        // stored back as an immutable copy.
        inHand.set(player, Map.copyOf(ledger));
    }

    /**
     * whether an entry still stands — unsettled for {@link #LAPSES_AFTER} days, settled for
     * {@link #REMEMBERED_FOR}. An entry stamped a <em>future</em> day stands rather than vanishing.
     */
    private static boolean stillStands(Undertaking held, long today) {
        // entries are dated by the giver's level but may be checked against the player's, so today
        // can run behind an entry's day.
        long age = today - held.day();
        if (age < 0L) {
            return true;
        }
        // taken on day 10, an unsettled entry stands through day 22 and is gone on day 23. Settled
        // on day 5, an entry stands only while today is day 5.
        return age <= (held.settled() ? REMEMBERED_FOR : LAPSES_AFTER);
    }

    /** the in-game day in the entity's level. */
    private static long dayOf(class_1297 entity) {
        // 24000 ticks to a day, so a time of 50000 is day 2.
        return entity.method_37908().method_8532() / 24000L;
    }

    private static long today(class_3222 player) {
        return dayOf(player);
    }

    private ErrandLog() {
    }
}
