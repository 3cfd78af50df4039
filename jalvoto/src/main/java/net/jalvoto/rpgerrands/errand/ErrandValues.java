/*
 * Three dialogue values each resolve by asking Errands.spokenOf about the context's player and
 * target. They render the errand's name, the amount it requires, or the amount still remaining.
 * When nothing is spoken of, the name falls back to a fixed translation and both counts render 0
 * through their number style.
 */
package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2561;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgdialogue.dialogue.NumberStyle;

/**
        Values for the errand dialogues, drawn from what Errands says is being spoken of
 */
public final class ErrandValues {

    public record WantedItem() implements DialogueValue {

        /**
         * WantedItem has no fields, so the unit codec reads nothing and always builds an empty
         * record.
         */
        public static final MapCodec<WantedItem> CODEC = MapCodec.unit(WantedItem::new);

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext context) {
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            // A null standing means there is neither an errand held nor one offered.
            return standing == null
                    ? class_2561.method_43471("rpg_errands.wanted.something")
                    : standing.errand().name();
        }
    }

    public record WantedCount(NumberStyle style) implements DialogueValue {

        /**
         * The style's fields are read inline beside the value's own keys rather than under a
         * nested key.
         */
        public static final MapCodec<WantedCount> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                NumberStyle.MAP_CODEC.forGetter(WantedCount::style)
        ).apply(instance, WantedCount::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext context) {
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            // For an offered errand, required is the day's drawn amount.
            return style.render(standing == null ? 0 : standing.required());
        }
    }

    public record StillWanted(NumberStyle style) implements DialogueValue {

        public static final MapCodec<StillWanted> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                NumberStyle.MAP_CODEC.forGetter(StillWanted::style)
        ).apply(instance, StillWanted::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext context) {
            Undertaken standing = Errands.spokenOf(context.player(), context.target());
            // Uses the same style rendering as WantedCount, but with the amount left to do.
            return style.render(standing == null ? 0 : standing.remaining());
        }
    }

    private ErrandValues() {}
}
