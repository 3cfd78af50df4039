package net.jalvoto.rpgerrands.errand;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4139;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgerrands.RpgErrands;

import org.jetbrains.annotations.Nullable;

/**
        Works out which errand a villager offers a player. Offers are derived from the
        villager and the day rather than stored, so the same question asked again on the
        same day has the same answer
 */
public final class Errands {

    private static final ErrandLoader LOADER = new ErrandLoader();

    private static final List<Predicate<class_1297>> EXEMPT = new ArrayList<>();

    public static void exempt(Predicate<class_1297> who) {
        EXEMPT.add(who);
    }

    public static boolean isExempt(class_1297 entity) {
        for (Predicate<class_1297> claim : EXEMPT) {
            // Any one registered predicate claiming the entity exempts it. Predicates are only
            // ever added, never removed.
            if (claim.test(entity)) return true;
        }
        return false;
    }

    /**
            The dialogues an errand uses, each falling back to the task's shared lines
            when the errand names none of its own
     */
    public static class_2960 asking(Errand errand) {
        // The fallback is looked up under the task's shared folder, e.g. "villager/errand/asking"
        // for a task that keeps the default.
        return errand.asking().orElseGet(() -> dialogue(errand.task().shared() + "/asking"));
    }

    public static class_2960 reminding(Errand errand) {
        return errand.reminding().orElseGet(() -> dialogue(errand.task().shared() + "/reminding"));
    }

    public static class_2960 thanking(Errand errand) {
        return errand.thanking().orElseGet(() -> dialogue(errand.task().shared() + "/thanking"));
    }

    /**
            Set while offeredBy is deciding, so that anything asking again from inside the
            decision gets no errand rather than recursing
     */
    private static boolean deciding = false;

    public static void init() {
        RpgErrands.LOGGER.info("Initialising errands");
        Task.bootstrap();
    }

    public static ErrandLoader loader() {
        return LOADER;
    }

    /**
            Logs how many errands can be offered, and names those that never will be
     */
    public static void reportDormant() {
        // An errand is dormant when its task wants something that does not exist here. The list is
        // sorted by id text so the log reads the same each time.
        List<class_2960> dormant = LOADER.all().entrySet().stream()
                .filter(entry -> !entry.getValue().task().exists())
                .map(Map.Entry::getKey)
                .sorted(Comparator.comparing(class_2960::toString))
                .toList();

        RpgErrands.LOGGER.info("{} of {} errand(s) can be asked for in this world",
                LOADER.all().size() - dormant.size(), LOADER.all().size());

        if (dormant.isEmpty()) return;

        RpgErrands.LOGGER.warn("These errands want something nothing here provides, so they will never be offered: {}", dormant);
    }

    @Nullable
    public static Errand get(class_2960 id) {
        return LOADER.get(id);
    }

    // --- what they are doing for you ------------------------------------

    /**
            What the player has going with other: an errand taken with them, one of another's
            errands that other settles, or the errand other offers
     */
    @Nullable
    public static Undertaken standing(class_3222 player, @Nullable class_1297 other) {
        if (other == null) return null;

        // An errand already taken with other comes first, before carrying and offers.
        Undertaking held = ErrandLog.held(player, other);
        if (held != null) {
            Errand errand = get(held.errand());
            // An errand still in the log but no longer loaded gives no standing at all.
            if (errand == null) return null;
            int wanted = wantedOf(held, errand);
            // Once settled it counts as fully done, so nothing reads as remaining.
            int done = held.settled() ? wanted : errand.task().done(player, held);
            return new Undertaken(other.method_5667(), held.errand(), errand, held, wanted, done);
        }

        // Next comes another's errand that going to other settles, and only then what other
        // offers.
        Undertaken carried = carriedTo(player, other);
        if (carried != null) return carried;

        var offered = offeredBy(player, other);
        if (offered == null) return null;

        Errand errand = get(offered);
        // An offer not yet taken has no undertaking and nothing done. Its amount is drawn for this
        // giver and day.
        return errand == null ? null : new Undertaken(other.method_5667(), offered, errand, null,
                wantedOf(other, dayOf(other), offered, errand), 0);
    }

    /**
            An errand the player runs for someone else that is settled by going to other,
            counted as fully done
     */
    @Nullable
    private static Undertaken carriedTo(class_3222 player, class_1297 other) {
        Map<UUID, Undertaking> carrying = ErrandLog.running(player);
        if (carrying.isEmpty()) return null;

        for (Map.Entry<UUID, Undertaking> entry : carrying.entrySet()) {
            // The entry keyed by other is skipped, because only errands held with someone else can
            // be carried to them.
            if (entry.getKey().equals(other.method_5667())) continue;

            Errand errand = get(entry.getValue().errand());
            if (errand == null) continue;
            if (!errand.task().settledBy(player, other, entry.getValue())) continue;

            int wanted = wantedOf(entry.getValue(), errand);
            // The first match wins, with done equal to wanted, so between reads READY unless it is
            // settled.
            return new Undertaken(entry.getKey(), entry.getValue().errand(), errand, entry.getValue(), wanted, wanted);
        }
        return null;
    }

    public static ErrandState between(class_3222 player, @Nullable class_1297 other) {
        Undertaken standing = standing(player, other);
        if (standing == null) return ErrandState.NONE;
        if (!standing.taken()) return ErrandState.OFFERED;
        if (standing.settled()) return ErrandState.SETTLED;
        // Done at or past required reads as READY, e.g. 5 of 5 or 6 of 5.
        return standing.done() >= standing.required() ? ErrandState.READY : ErrandState.RUNNING;
    }

    // --- what they ask of you, and what you owe ---------------------------

    /**
            The errand other would speak of to the player
     */
    @Nullable
    public static Undertaken spokenOf(class_3222 player, @Nullable class_1297 other) {
        return standing(player, other);
    }

    /**
            The errand this villager will ask of this player, or none today

            Decided rather than stored, so asking the same villager on the same day gets
            the same answer. Only some villagers ask on a given day; among the errands that
            fit, one is picked by weight
     */
    @Nullable
    public static class_2960 offeredBy(class_3222 player, class_1297 giver) {
        // Asked again from inside a decision
        if (deciding) return null;

        if (isExempt(giver)) return null;

        // Babies ask for nothing
        if (giver instanceof class_1646 villager && villager.method_6109()) return null;

        Map<class_2960, Errand> errands = LOADER.all();
        if (errands.isEmpty()) return null;

        long day = dayOf(giver);
        // About 55 of every 100 villagers ask on a given day. floorMod keeps the roll in 0..99
        // even when the mix is negative.
        if (Math.floorMod(mix(giver.method_5667(), day, QUIET_SALT), 100) >= ASKS_OF_A_HUNDRED) return null;

        DialogueContext context = new DialogueContext(player, giver);
        class_2960 asked = null;
        double best = Double.MAX_VALUE;

        // Set around the checks so that fits reaching back into offeredBy gets null. The finally
        // clears it even if a check throws.
        deciding = true;
        try {
            for (var entry : errands.entrySet()) {
                Errand errand = entry.getValue();
                if (!errand.couldBeAskedBy(giver)) continue;
                // A non-repeatable errand is dropped once this player has run it even once.
                if (!errand.repeatable() && ErrandLog.timesRun(player, entry.getKey()) > 0) continue;
                if (!errand.fits(context)) continue;

                double drawn = draw(giver.method_5667(), day, entry.getKey(), errand.weight());
                // The smallest draw wins, and a tie keeps the entry met first.
                if (drawn >= best) continue;

                best = drawn;
                asked = entry.getKey();
            }
        } finally {
            deciding = false;
        }
        return asked;
    }

    /**
            How many villagers of a hundred ask for anything on a given day
     */
    private static final int ASKS_OF_A_HUNDRED = 55;

    /** Salt for whether a villager asks today. */
    private static final long QUIET_SALT = 1578180119L;
    /** Salt for which errand a villager picks. */
    private static final long PICK_SALT = 2584808514L;
    /** Salt for how much an errand asks for, kept apart from the other draws. */
    private static final long COUNT_SALT = 3235805713L;

    /**
            Improves a villager's gossip of the player by the favour, and shows particles
            over the one the errand was settled with
     */
    public static void thank(class_3222 player, class_1297 settledWith, int favour) {
        // Gossip changes only for villagers and only for positive favour. The particles show over
        // any entity in a server level.
        if (settledWith instanceof class_1646 villager && favour > 0) {
            villager.method_21651().method_19072(player.method_5667(), class_4139.field_18426, favour);
        }
        if (settledWith.method_37908() instanceof class_3218 level) {
            // Seven particles at the top of the entity, spread by half its width across and 0.5 up
            // and down, with no speed.
            level.method_14199(class_2398.field_11211, settledWith.method_23317(),
                    settledWith.method_23318() + settledWith.method_17682(), settledWith.method_23321(), 7,
                    settledWith.method_17681() / 2.0, 0.5, settledWith.method_17681() / 2.0, 0.0);
        }
    }

    /**
            Counts a kill towards the first running errand that wants it and still needs more
     */
    public static void tally(class_3222 player, class_1309 killed) {
        Map<UUID, Undertaking> carrying = ErrandLog.running(player);
        if (carrying.isEmpty()) return;

        for (Map.Entry<UUID, Undertaking> entry : carrying.entrySet()) {
            Undertaking held = entry.getValue();
            Errand errand = get(held.errand());
            if (errand != null && errand.task().countsKill(killed)) {
                int wanted = wantedOf(held, errand);
                // An errand whose count is already met is passed over. A kill advances one errand
                // by one at most.
                if (held.tally() >= wanted) continue;
                ErrandLog.advance(player, entry.getKey(), 1);
                return;
            }
        }
    }

    private static int wantedOf(Undertaking held, Errand errand) {
        // The amount recorded on the undertaking is used when positive, otherwise the least the
        // task's amount allows.
        return held.required() > 0 ? held.required() : errand.task().amount().least();
    }

    /**
            How much this giver's errand asks for on this day
     */
    public static int wantedOf(class_1297 giver, long day, class_2960 id, Errand errand) {
        Amount amount = errand.task().amount();
        // Adding the id hash gives each errand its own count draw, kept apart from the pick and
        // quiet rolls.
        return amount.drawnFrom(mix(giver.method_5667(), day, COUNT_SALT + id.hashCode()));
    }

    /**
            A weighted draw by exponential race: the errand with the smallest result wins
     */
    private static double draw(UUID giver, long day, class_2960 errand, int weight) {
        long mixed = mix(giver, day, PICK_SALT + errand.hashCode());
        // The top 53 bits plus one, scaled by 2^-53: 0 maps to 2^-53 and the largest maps to 1.0,
        // so log never sees zero.
        double uniform = ((mixed >>> 11) + 1) * (1.0 / (1L << 53));  // (0, 1]
        // Exponential with rate weight; the smallest of several wins in proportion to weight, e.g.
        // weights 3 and 1 win 3 and 1 times in 4.
        return -Math.log(uniform) / weight;
    }

    /**
            Mixes the giver, the day and a salt into one well spread long
     */
    private static long mix(UUID giver, long day, long salt) {
        long mixed = giver.getMostSignificantBits() * 31L + giver.getLeastSignificantBits()
                + day * 0x9E3779B97F4A7C15L + salt;
        // The shift and multiply steps spread the bits, so neighbouring days or UUIDs give
        // unrelated results.
        mixed ^= mixed >>> 33;
        mixed *= 0xFF51AFD7ED558CCDL;
        mixed ^= mixed >>> 33;
        return mixed;
    }

    private static long dayOf(class_1297 entity) {
        // Days are 24000 ticks long, so e.g. 47999 is day 1 and 48000 is day 2. Offers change only
        // when this crosses a multiple.
        return entity.method_37908().method_8532() / 24000L;
    }

    /**
            A fallback dialogue address, for an errand that names none of its own
     */
    private static class_2960 dialogue(String name) {
        return RpgErrands.id(name);
    }

    private Errands() {}
}
