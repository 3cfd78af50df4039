/*
 * Provides the three data-driven Task kinds, each with a MapCodec so it can be decoded from data.
 * Bring measures progress from what the player holds right now and removes the items in collect.
 * Hunt reads its progress from the player's Undertaking tally, and countsKill decides which kills
 * feed that tally. Deliver never counts anything: it is settled only through settledBy, by a
 * living recipient of the right kind standing far enough from the errand's recorded origin.
 */
package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_7923;
import net.jalvoto.rpgdialogue.dialogue.Wanted;

/**
 * The built-in {@link Task}s.
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * Fetch something: count what the player carries matching {@code wanted}, and take it when
     * they hand it in.
     */
    public record Bring(Wanted wanted, Amount amount) implements Task {

        /**
         * "wanted" is required, so data without it fails to decode; "count" falls back to
         * Amount.ONE when absent.
         */
        public static final MapCodec<Bring> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Wanted.CODEC.fieldOf("wanted").forGetter(Bring::wanted),
                Amount.CODEC.optionalFieldOf("count", Amount.ONE).forGetter(Bring::amount)
        ).apply(inst, Bring::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public boolean exists() {
            return this.wanted.exists();
        }

        @Override
        public class_2561 name() {
            return this.wanted.name();
        }

        @Override
        public int done(final class_3222 player, final Undertaking held) {
            // Progress is recomputed from the player's current items on each call, so dropping
            // items lowers it again.
            return this.carriedBy(player);
        }

        /**
         * Adds up method_7947 of every matching stack across all indices of the container. For
         * example, matching stacks of 5 and 3 give 8.
         */
        private int carriedBy(final class_3222 player) {
            class_1661 inv = player.method_31548();
            int carrying = 0;
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (this.wanted.matches(stack)) {
                    carrying += stack.method_7947();
                }
            }
            return carrying;
        }

        @Override
        public boolean collect(final class_3222 player, final int required) {
            // Checking the total first makes collect all or nothing: a player short of the
            // required amount loses no items.
            if (this.carriedBy(player) < required) {
                return false;
            }
            class_1661 inv = player.method_31548();
            int left = required;
            // Takes min(left, stack size) from each matching index in order and stops once nothing
            // is left to take. For example, required 7 with stacks of 5 and 3 takes 5, then 2, and
            // leaves 1 behind.
            for (int i = 0; i < inv.method_5439() && left > 0; i++) {
                class_1799 stack = inv.method_5438(i);
                if (this.wanted.matches(stack)) {
                    int taken = Math.min(left, stack.method_7947());
                    inv.method_5434(i, taken);
                    left -= taken;
                }
            }
            return true;
        }
    }

    /**
     * Hunt something: count the kills of whatever matches {@code quarry}.
     */
    public record Hunt(Quarry quarry, Amount amount) implements Task {

        public static final MapCodec<Hunt> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                Quarry.CODEC.fieldOf("quarry").forGetter(Hunt::quarry),
                Amount.CODEC.optionalFieldOf("count", Amount.ONE).forGetter(Hunt::amount)
        ).apply(inst, Hunt::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public String shared() {
            return "villager/errand/hunt";
        }

        @Override
        public boolean exists() {
            return this.quarry.exists();
        }

        @Override
        public class_2561 name() {
            return this.quarry.name();
        }

        @Override
        public int done(final class_3222 player, final Undertaking held) {
            // Hunt keeps no count of its own; the tally lives in the Undertaking, and a null one
            // means no progress.
            return held == null ? 0 : held.tally();
        }

        @Override
        public boolean countsKill(final class_1297 killed) {
            // Only kills that match the quarry should be fed into the Undertaking's tally.
            return this.quarry.matches(killed);
        }
    }

    /**
     * Deliver something to someone: a villager of a listed profession, an entity of a listed
     * type, or any villager if neither is listed, standing far enough from where it was taken.
     */
    public record Deliver(List<class_3852> to, List<class_1299<?>> entities, int away) implements Task {

        /**
         * Default distance the recipient must be from where the errand was taken.
         */
        private static final int FAR = 160;

        /**
         * Both recipient lists default to empty, which means any villager. A value of "away"
         * outside 16..4096 fails decoding, and a missing value becomes FAR (160).
         */
        public static final MapCodec<Deliver> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
                class_7923.field_41195.method_39673().listOf()
                        .optionalFieldOf("to", List.of()).forGetter(Deliver::to),
                class_7923.field_41177.method_39673().listOf()
                        .optionalFieldOf("to_entities", List.of()).forGetter(Deliver::entities),
                Codec.intRange(16, 4096)
                        .optionalFieldOf("away", FAR).forGetter(Deliver::away)
        ).apply(inst, Deliver::new));

        @Override
        public MapCodec<? extends Task> codec() {
            return CODEC;
        }

        @Override
        public String shared() {
            return "villager/errand/carry";
        }

        /** There is nothing to count. You brought it there. Or you didn't. */
        @Override
        public Amount amount() {
            return Amount.ONE;
        }

        @Override
        public boolean exists() {
            return true;
        }

        @Override
        public class_2561 name() {
            // The generic name is used only when both lists are empty; otherwise whoever() names
            // the first listed recipient.
            return this.to.isEmpty() && this.entities.isEmpty()
                    ? class_2561.method_43471("rpg_errands.deliver.anyone")
                    : this.whoever();
        }

        @Override
        public int done(final class_3222 player, final Undertaking held) {
            // Always 0, because a delivery completes through settledBy rather than through
            // counting.
            return 0;
        }

        @Override
        public boolean settledBy(final class_3222 player, final class_1297 other, final Undertaking held) {
            // Rejects anything that is not a class_1309 and anything whose method_5805 is false.
            if (!(other instanceof class_1309 living) || !living.method_5805()) {
                return false;
            }
            // A baby villager is not its profession yet.
            if (other instanceof class_1646 child && child.method_6109()) {
                return false;
            }
            // isOneOfThem runs before the origin lookup, so a recipient of the wrong kind is
            // refused whatever its position.
            if (!this.isOneOfThem(other)) {
                return false;
            }
            // The recipient must stand at least {@code away} blocks from where the errand was taken.
            class_2338 origin = held.from().orElse(null);
            // With no recorded origin the distance cannot be measured, so the delivery never
            // settles.
            if (origin == null) {
                return false;
            }
            // Compares squared distances in double arithmetic, which avoids a square root. For
            // example, away 160 requires a squared distance of at least 25600.
            return other.method_24515().method_10262(origin) >= (double) this.away * this.away;
        }

        /**
         * With no recipients listed, any villager will do; otherwise an entity of a listed type or
         * a villager of a listed profession.
         */
        private boolean isOneOfThem(final class_1297 other) {
            if (this.to.isEmpty() && this.entities.isEmpty()) {
                return other instanceof class_1646;
            }
            // A listed entity type qualifies on its own, so a villager whose type is listed passes
            // whatever its profession.
            if (this.entities.contains(other.method_5864())) {
                return true;
            }
            // Otherwise only a villager whose profession appears in "to" qualifies.
            return other instanceof class_1646 villager && this.to.contains(villager.method_7231().method_16924());
        }

        private class_2561 whoever() {
            if (!this.to.isEmpty()) {
                // Only the first listed profession gives the title key, and the fallback text is
                // built by Quarry.readable from the id's path. name() calls this only when a list
                // is non-empty, so getFirst has an element.
                class_2960 id = class_7923.field_41195.method_10221(this.to.getFirst());
                return class_2561.method_48321(
                        "rpg_villagers.name." + id.method_12836() + ".title." + id.method_12832(),
                        Quarry.readable(id.method_12832())
                );
            }
            // Reached only when "to" is empty, in which case "entities" must be non-empty.
            return this.entities.getFirst().method_5897();
        }
    }
}
