package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_8824;

/**
 * One of the ways a line can be said.
 *
 * <p>A speaker holds a pool of these; those whose {@code requires} all hold
 * are offered.
 */
public record DialogueVariant(
        /** What is said, page by page. */
        List<class_2561> pages,
        /** None meaning "always". */
        List<DialogueCondition> requires,
        /** What is spelled into the {@code %s} marks of the pages' translation keys, in order. */
        List<DialogueValue> key,
        /** What the line should be said <em>about</em>, in the order they fill its {@code %s}s. */
        List<DialogueValue> with,
        /** How likely this is to be chosen over the others; one unless told otherwise. */
        int weight) {

    /** Said just as often as whatever else answers. */
    public static final int EVEN = 1;


    /**
     * Every list defaults to empty. The weight must be between 1 and 1000, so a zero or negative
     * weight fails decoding and never reaches the weighted pick.
     */
    private static final Codec<DialogueVariant> SPELLED_OUT = RecordCodecBuilder.create(i -> i.group(
            class_8824.field_46597.listOf().fieldOf("pages").forGetter(DialogueVariant::pages),
            DialogueCondition.CODEC.listOf()
                    .optionalFieldOf("requires", List.of()).forGetter(DialogueVariant::requires),
            DialogueValue.CODEC.listOf()
                    .optionalFieldOf("key", List.of()).forGetter(DialogueVariant::key),
            DialogueValue.CODEC.listOf()
                    .optionalFieldOf("with", List.of()).forGetter(DialogueVariant::with),
            Codec.intRange(1, 1000)
                    .optionalFieldOf("weight", EVEN).forGetter(DialogueVariant::weight)
    ).apply(i, DialogueVariant::new));

    /**
     * A bare list of pages takes every default through of().
     */
    private static final Codec<DialogueVariant> JUST_THE_WORDS =
            class_8824.field_46597.listOf()
                    .xmap(DialogueVariant::of, DialogueVariant::pages);


    /**
     * Written two ways: as a bare list of pages, for a line with nothing else
     * to say, or spelled out with its conditions, values and weight.
     */
    public static final Codec<DialogueVariant> CODEC = Codec.either(JUST_THE_WORDS, SPELLED_OUT)
            .xmap(either -> either.map(Function.identity(), Function.identity()),
                    variant -> variant.isPlain() ? Either.left(variant) : Either.right(variant));


    public static DialogueVariant of(List<class_2561> pages) {
        return new DialogueVariant(pages, List.of(), List.of(), List.of(), EVEN);
    }


    /**
     * An empty requires list always matches.
     */
    public boolean isOffered(DialogueContext ctx) {
        return requires.stream().allMatch(c -> c.test(ctx));
    }


    public boolean isUnconditional() {
        return requires.isEmpty();
    }


    /** Whether this could have come from {@link #of}, and so be written as a bare list. */
    private boolean isPlain() {
        // Must test every field except pages. A field left out here would be lost when a variant
        // is written back as a bare list.
        return requires.isEmpty() && key.isEmpty() && with.isEmpty() && weight == EVEN;
    }
}
