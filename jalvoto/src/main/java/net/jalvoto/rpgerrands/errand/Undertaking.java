package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

/**
 * The tally of one errand, held by one player.
 */
public record Undertaking(
        /**
         * Which errand this is.
         */
        class_2960 errand,
        /**
         * The day the errand was taken on, or the day it was settled once it is.
         */
        long day,
        /**
         * Whether the errand has been settled.
         */
        boolean settled,
        /**
         * How many the errand asks for; 0 leaves the tally uncapped.
         */
        int required,
        /**
         * How much has been counted so far.
         */
        int tally,
        /**
         * Where the errand was taken: what a delivery's distance is measured from. May be absent.
         */
        Optional<class_2338> from
) {

    /**
     * Only "errand" and "day" are required. A missing "settled" reads as false, "required" as 0
     * (uncapped), "tally" as 0, and "from" as absent.
     */
    public static final Codec<Undertaking> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            class_2960.field_25139.fieldOf("errand").forGetter(Undertaking::errand),
            Codec.LONG.fieldOf("day").forGetter(Undertaking::day),
            Codec.BOOL.optionalFieldOf("settled", false).forGetter(Undertaking::settled),
            Codec.INT.optionalFieldOf("required", 0).forGetter(Undertaking::required),
            Codec.INT.optionalFieldOf("tally", 0).forGetter(Undertaking::tally),
            class_2338.field_25064.optionalFieldOf("from").forGetter(Undertaking::from)
    ).apply(inst, Undertaking::new));

    /**
     * Count on it further.
     *
     * @param more whatever the player has just done
     * @return the updated errand; capped at what is asked if it is asked at all
     */
    public Undertaking advancedBy(final int more) {
        // With 5 asked, a tally of 4 plus 3 stops at 5; with 0 asked, it goes on to 7.
        int next = this.required > 0 ? Math.min(this.tally + more, this.required) : this.tally + more;
        return new Undertaking(this.errand, this.day, this.settled, this.required, next, this.from);
    }

    /**
     * The same errand, marked settled.
     *
     * @param day the day it is settled on
     */
    public Undertaking settledOn(final long day) {
        // The day is replaced by the settling day; tally and origin are kept.
        return new Undertaking(this.errand, day, true, this.required, this.tally, this.from);
    }
}
