package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2960;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;

/**
 * dialogue conditions about errands, read from the errand log.
 */
public final class ErrandConditions {

    /**
     * true when the player stands with the target in the given errand state.
     */
    public record Stands(ErrandState state) implements DialogueCondition {
        public static final MapCodec<Stands> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ErrandState.CODEC.fieldOf("state").forGetter(Stands::state)
        ).apply(i, Stands::new));

        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // an exact match on the state; the target is passed through as given.
            return Errands.between(context.player(), context.target()) == state;
        }
    }

    /** whether the errand being spoken of is of a given kind — so a line can answer to what it was. */
    public record OfKind(class_2960 kind) implements DialogueCondition {
        public static final MapCodec<OfKind> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                class_2960.field_25139.fieldOf("kind").forGetter(OfKind::kind)
        ).apply(i, OfKind::new));

        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // with no errand being spoken of, no kind matches.
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            if (standing == null) {
                return false;
            }
            // kind is compared with the id the task's codec is registered under in Task.IDS; an
            // unregistered codec gives null and never matches.
            return kind.equals(Task.IDS.get(standing.errand().task().codec()));
        }
    }

    /**
     * whether the times an errand — or, with none named, any errand — has been run to its end
     * lie between {@code at_least} and {@code at_most}.
     */
    public record Run(Optional<class_2960> errand, int atLeast, int atMost) implements DialogueCondition {
        /**
         * the defaults 0 and Integer.MAX_VALUE make an omitted bound open; at_least above at_most
         * never matches.
         */
        public static final MapCodec<Run> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                class_2960.field_25139.optionalFieldOf("errand").forGetter(Run::errand),
                Codec.INT.optionalFieldOf("at_least", 0).forGetter(Run::atLeast),
                Codec.INT.optionalFieldOf("at_most", Integer.MAX_VALUE)
                        .forGetter(Run::atMost)
        ).apply(i, Run::new));

        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // with no errand named, counts are summed over every errand.
            int run = errand.map(id -> ErrandLog.timesRun(context.player(), id))
                    .orElseGet(() -> ErrandLog.totalRun(context.player()));
            return run >= atLeast && run <= atMost;
        }
    }

    private ErrandConditions() {
    }
}
