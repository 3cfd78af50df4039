package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * How many an errand asks for: a fixed count, written as a number, or a range drawn from,
 * written as {@code {"min": 2, "max": 6}}. Both ends lie in 1 to {@link Errand#MOST}.
 */
public record Amount(int least, int most) {

    public static final Amount ONE = new Amount(1, 1);

    private static final Codec<Integer> COUNT = Codec.intRange(1, Errand.MOST);

    public static final Codec<Amount> CODEC = Codec.withAlternative(
            RecordCodecBuilder.<Amount>create(inst -> inst.group(
                    COUNT.fieldOf("min").forGetter(Amount::least),
                    COUNT.fieldOf("max").forGetter(Amount::most)
            ).apply(inst, Amount::new)).validate(amount -> amount.least <= amount.most
                    ? DataResult.success(amount)
                    : DataResult.error(() -> "Errand count min is above max: " + amount)),
            COUNT.xmap(count -> new Amount(count, count), Amount::least));

    /** The count for this seed: the same seed always gives the same count, any long will do. */
    public int drawnFrom(long seed) {
        return least + Math.floorMod(seed, most - least + 1);
    }
}
