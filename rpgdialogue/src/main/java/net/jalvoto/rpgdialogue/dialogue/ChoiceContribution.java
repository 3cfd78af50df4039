package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2960;

/**
 * Choices added to another dialogue's menu through its {@linkplain ChoiceEntry.Slot slots}, without
 * editing that dialogue.
 *
 * @param into the slot(s) to appear in: a single id or a list of ids
 */
public record ChoiceContribution(List<class_2960> into, int priority, List<DialogueChoice> choices) {

    /**
     * Reads either a bare id or a list of ids, and a bare id becomes a one-element list. Writing a
     * one-element list gives a bare id back, and any other size, empty included, is written as a
     * list.
     */
    private static final Codec<List<class_2960>> SLOTS = Codec.either(class_2960.field_25139, class_2960.field_25139.listOf())
        .xmap(either -> either.map(List::of, Function.identity()),
            slots -> slots.size() == 1 ? Either.<class_2960, List<class_2960>>left(slots.getFirst())
                : Either.<class_2960, List<class_2960>>right(slots));

    /**
     * Priority is 0 when absent.
     */
    public static final Codec<ChoiceContribution> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        SLOTS.fieldOf("into").forGetter(ChoiceContribution::into),
        Codec.INT.optionalFieldOf("priority", 0).forGetter(ChoiceContribution::priority),
        DialogueChoice.CODEC.listOf().fieldOf("choices").forGetter(ChoiceContribution::choices)
    ).apply(instance, ChoiceContribution::new));
}
