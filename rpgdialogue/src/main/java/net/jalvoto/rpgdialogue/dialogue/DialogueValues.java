/*
 * Holds the built-in dialogue values, each a record that pairs a MapCodec, read from the value's
 * entry in a dialogue file, with a resolve method that turns a DialogueContext into text at the
 * moment a line is shown. PlayerName and SpeakerName take names straight from the context.
 * TimesSpoken asks DialogueMemory for a count and passes it through its NumberStyle. Villagers and
 * Neighbour search the speaker's world around its bounding box, skipping dead villagers and the
 * speaker itself. Each codec() returns its record's own static CODEC, the same instance registered
 * in DialogueValue, so a value can be matched back to its id when it is written.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3542;
import net.minecraft.class_3852;
import net.minecraft.class_7923;

/** The built-in {@link DialogueValue}s. */
public final class DialogueValues {


    /** The player's own name. */
    public record PlayerName() implements DialogueValue {

        /**
         * A unit codec reads no fields, so an entry holding only its value id decodes to this
         * record.
         */
        public static final MapCodec<PlayerName> CODEC = MapCodec.unit(PlayerName::new);

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext ctx) {
            return ctx.player().method_5477();
        }
    }


    /** The name of whoever is speaking. */
    public record SpeakerName() implements DialogueValue {

        public static final MapCodec<SpeakerName> CODEC = MapCodec.unit(SpeakerName::new);

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext ctx) {
            return DialogueSpeakers.nameOf(ctx.speaker());
        }
    }


    /**
     * How many times this player has spoken to this speaker already; with
     * {@code today}, only the talk of today counts. No target counts as zero.
     *
     * <p>{@code style} is how that number takes its place in the sentence.
     */
    public record TimesSpoken(boolean today, NumberStyle style) implements DialogueValue {

        /**
         * NumberStyle's fields sit beside today at the same level rather than in a nested object,
         * so digits, capitalize and off_by are written directly in the value's entry.
         */
        public static final MapCodec<TimesSpoken> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.optionalFieldOf("today", false).forGetter(TimesSpoken::today),
                NumberStyle.MAP_CODEC.forGetter(TimesSpoken::style)
        ).apply(i, TimesSpoken::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext ctx) {
            // With no target, the count is zero and DialogueMemory is never asked; otherwise today
            // narrows the count to today's talk.
            int count = ctx.target() == null ? 0
                    : DialogueMemory.timesSpoken(ctx.player(), ctx.target(), today);
            return style.render(count);
        }
    }


    /** Whether a villager is grown up. */
    public enum Age implements class_3542 {

        /** Grown or not; the default. */
        ANY("any"),

        ADULT("adult"),

        CHILD("child");


        public static final Codec<Age> CODEC = class_3542.method_28140(Age::values);

        private final String name;


        Age(String name) {
            this.name = name;
        }


        @Override
        public String method_15434() {
            return name;
        }


        /**
         * ADULT is the exact negation of CHILD's test, so every villager matches exactly one of
         * them, and ANY matches both.
         */
        boolean matches(class_1646 villager) {
            return switch (this) {
                case ANY -> true;
                case ADULT -> !villager.method_6109();
                case CHILD -> villager.method_6109();
            };
        }
    }


    /**
     * How many living villagers of the given age stand within {@code radius}
     * of the speaker. The speaker never counts itself.
     */
    public record Villagers(double radius, Age age, NumberStyle style) implements DialogueValue {

        /**
         * Decoding fails for a radius outside 1 to 128; an absent radius becomes 48.
         */
        public static final MapCodec<Villagers> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.doubleRange(1.0, 128.0)
                        .optionalFieldOf("radius", 48.0).forGetter(Villagers::radius),
                Age.CODEC.optionalFieldOf("age", Age.ANY).forGetter(Villagers::age),
                NumberStyle.MAP_CODEC.forGetter(Villagers::style)
        ).apply(i, Villagers::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext ctx) {
            class_1297 speaker = ctx.speaker();
            // The search area is built around the speaker's bounds grown by radius, not around a
            // single point.
            class_238 around = speaker.method_5829().method_1014(radius);
            // Only living villagers other than the speaker whose age matches are kept; the result
            // is the size of that list, so an empty area gives zero, rendered through style.
            int count = speaker.method_37908().method_8390(class_1646.class, around,
                    villager -> villager.method_5805() && villager != speaker && age.matches(villager)).size();
            return style.render(count);
        }
    }


    /**
     * The name of the nearest living villager within {@code radius} of the
     * speaker that has one of these professions, or "someone" when there is
     * none.
     */
    public record Neighbour(List<class_3852> professions, double radius) implements DialogueValue {

        /**
         * professions is required, but an empty list still decodes; it matches no villager, so
         * such a value always resolves to the someone text.
         */
        public static final MapCodec<Neighbour> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                class_7923.field_41195.method_39673().listOf()
                        .fieldOf("professions").forGetter(Neighbour::professions),
                Codec.doubleRange(1.0, 128.0)
                        .optionalFieldOf("radius", 48.0).forGetter(Neighbour::radius)
        ).apply(i, Neighbour::new));

        @Override
        public MapCodec<? extends DialogueValue> codec() {
            return CODEC;
        }

        @Override
        public class_2561 resolve(DialogueContext ctx) {
            class_1297 speaker = ctx.speaker();
            class_238 around = speaker.method_5829().method_1014(radius);
            // Among the matches, the one with the smallest distance to the speaker is named; with
            // no match, the translatable rpg_dialogue.someone key is returned instead.
            return speaker.method_37908().method_8390(class_1646.class, around,
                            villager -> villager.method_5805() && villager != speaker
                                    && professions.contains(villager.method_7231().method_16924())).stream()
                    .min(Comparator.comparingDouble(speaker::method_5858))
                    .<class_2561>map(DialogueSpeakers::nameOf)
                    .orElseGet(() -> class_2561.method_43471("rpg_dialogue.someone"));
        }
    }


    /**
     * Only a holder for the nested types, so it is never instantiated.
     */
    private DialogueValues() {
    }
}
