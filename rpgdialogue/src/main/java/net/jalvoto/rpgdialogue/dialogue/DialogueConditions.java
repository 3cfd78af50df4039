package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_3988;
import net.minecraft.class_7923;

/**
 * The built-in {@link DialogueCondition}s.
 *
 * <p>They read the game's own state: pockets, hands, trade offers, the
 * player's {@link PlayerFlags}, completed dialogues and how often the player
 * has spoken to someone. {@link AnyOf} and {@link Inverted} combine other
 * conditions.
 */
public final class DialogueConditions {
    private DialogueConditions() {
    }

    /**
     * Whether the player has been through the given dialogue before.
     *
     * @param dialogue the dialogue to look for
     */
    public record HasCompleted(class_2960 dialogue) implements DialogueCondition {
        /**
         * Read from a required "dialogue" field with no default, so a condition without it fails
         * to parse.
         */
        public static final MapCodec<HasCompleted> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("dialogue").forGetter(HasCompleted::dialogue)
        ).apply(instance, HasCompleted::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            return DialogueManager.hasCompleted(context.player(), dialogue);
        }
    }

    /**
     * Whether the player carries the given flag.
     *
     * @param flag the flag to look for
     * @param is   whether it has to be present (default {@code true}); {@code false}
     *             means "until {@code flag} is set"
     */
    public record HasFlag(class_2960 flag, boolean is) implements DialogueCondition {
        public static final MapCodec<HasFlag> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("flag").forGetter(HasFlag::flag),
                Codec.BOOL.optionalFieldOf("is", true).forGetter(HasFlag::is)
        ).apply(instance, HasFlag::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // Comparing with is covers both senses. With is false, the condition passes exactly
            // while the flag is absent.
            return PlayerFlags.has(context.player(), flag) == is;
        }
    }

    /**
     * Whether the player carries at least {@code count} of an item.
     *
     * @param item  the item to count
     * @param count how many of it (default 1); across all matching stacks
     */
    public record HasItems(Wanted item, int count) implements DialogueCondition {
        public static final MapCodec<HasItems> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Wanted.CODEC.fieldOf("item").forGetter(HasItems::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(HasItems::count)
        ).apply(instance, HasItems::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // Matching stacks are summed across all slots, and the loop stops at the first slot
            // that brings the total to count. Example: with stacks of 40 and 30 and a count of 64,
            // the condition passes at the second stack, with 70 carried.
            int carried = 0;
            for (int slot = 0; slot < context.player().method_31548().method_5439(); slot++) {
                class_1799 stack = context.player().method_31548().method_5438(slot);
                // The addition comes after matches(), so stacks that do not match never add to the
                // total.
                if (item.matches(stack) && (carried += stack.method_7947()) >= count) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Whether the player is holding an item, in either hand.
     *
     * @param item the item the player must be holding
     * @param is   whether they must be holding it (default {@code true})
     */
    public record Holding(Wanted item, boolean is) implements DialogueCondition {
        public static final MapCodec<Holding> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Wanted.CODEC.fieldOf("item").forGetter(Holding::item),
                Codec.BOOL.optionalFieldOf("is", true).forGetter(Holding::is)
        ).apply(instance, Holding::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // Either hand is enough. With is false, the condition passes only when neither hand
            // matches.
            boolean holding = item.matches(context.player().method_6047())
                    || item.matches(context.player().method_6079());
            return holding == is;
        }
    }

    /**
     * How many times the player has spoken to this speaker, as counted by
     * {@link DialogueMemory}. Fails when there is no target.
     *
     * @param atLeast the floor (default 0)
     * @param atMost  the ceiling (default unbounded)
     * @param today   count only today's conversations (default {@code false})
     */
    public record TimesSpoken(int atLeast, int atMost, boolean today) implements DialogueCondition {
        public static final MapCodec<TimesSpoken> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.INT.optionalFieldOf("at_least", 0).forGetter(TimesSpoken::atLeast),
                Codec.INT.optionalFieldOf("at_most", Integer.MAX_VALUE).forGetter(TimesSpoken::atMost),
                Codec.BOOL.optionalFieldOf("today", false).forGetter(TimesSpoken::today)
        ).apply(instance, TimesSpoken::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // With no target there is no one to have spoken to, so this fails before the memory is
            // asked. An Inverted around it therefore passes.
            if (context.target() == null) return false;
            int times = DialogueMemory.timesSpoken(context.player(), context.target(), today);
            // Both bounds are inclusive: at_least 2 with at_most 2 passes only on exactly two
            // conversations.
            return times >= atLeast && times <= atMost;
        }
    }

    /**
     * Whether the player can go back in the conversation, as decided by
     * {@link DialogueManager#canGoBack}.
     */
    public record CanGoBack() implements DialogueCondition {
        /**
         * A unit codec, so this condition reads no fields.
         */
        public static final MapCodec<CanGoBack> CODEC = MapCodec.unit(CanGoBack::new);

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // The target is handed on as it is and may be null.
            return DialogueManager.canGoBack(context.player(), context.target());
        }
    }

    /**
     * Whether the speaker has a trade that is not out of stock.
     */
    public record HasTrades() implements DialogueCondition {
        public static final MapCodec<HasTrades> CODEC = MapCodec.unit(HasTrades::new);

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // targetAs gives empty for no target, a target of another type, or a removed entity;
            // all of these count as having no trades.
            return context.targetAs(class_3988.class)
                    .map(merchant -> merchant.method_8264().stream().anyMatch(offer -> !offer.method_8255()))
                    .orElse(false);
        }
    }

    /**
     * Whether the speaker is a villager of one of the given professions.
     *
     * @param is the professions that count
     */
    public record Profession(List<class_3852> is) implements DialogueCondition {
        public static final MapCodec<Profession> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41195.method_39673().listOf().fieldOf("is")
                        .forGetter(Profession::is)
        ).apply(instance, Profession::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // This tests speaker(), not target(), so with no target it is the player that is
            // checked. The list is searched with contains, so its order and any duplicates make no
            // difference.
            return context.speaker() instanceof class_1646 villager
                    && is.contains(villager.method_7231().method_16924());
        }
    }

    /**
     * Whether the speaker has an in-stock trade whose result is the given item.
     *
     * @param item the sold item (the offer's result)
     */
    public record Sells(class_1792 item) implements DialogueCondition {
        public static final MapCodec<Sells> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41178.method_39673().fieldOf("item").forGetter(Sells::item)
        ).apply(instance, Sells::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            return context.targetAs(class_3988.class)
                    .map(merchant -> merchant.method_8264().stream()
                            .anyMatch(offer -> !offer.method_8255() && offer.method_8250().method_31574(item)))
                    .orElse(false);
        }
    }

    /**
     * Whether any of the enclosed conditions pass.
     *
     * @param of the conditions to try
     */
    public record AnyOf(List<DialogueCondition> of) implements DialogueCondition {
        public static final MapCodec<AnyOf> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                DialogueCondition.CODEC.listOf().fieldOf("of").forGetter(AnyOf::of)
        ).apply(instance, AnyOf::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // Stops at the first condition that passes, so later ones are not evaluated. An empty
            // list never passes.
            return of.stream().anyMatch(condition -> condition.test(context));
        }
    }

    /**
     * Whether the enclosed condition fails.
     *
     * @param of the condition to negate
     */
    public record Inverted(DialogueCondition of) implements DialogueCondition {
        public static final MapCodec<Inverted> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                DialogueCondition.CODEC.fieldOf("of").forGetter(Inverted::of)
        ).apply(instance, Inverted::new));

        @Override
        public MapCodec<? extends DialogueCondition> codec() {
            return CODEC;
        }

        @Override
        public boolean test(DialogueContext context) {
            // HasTrades, Sells and TimesSpoken all fail with no target, so each of them inverted
            // passes then.
            return !of.test(context);
        }
    }
}
