package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;

/**
 * One line of a dialogue's choice list: a choice written in place, or a slot that contributions
 * elsewhere fill in.
 */
public sealed interface ChoiceEntry permits ChoiceEntry.Written, ChoiceEntry.Slot {

    /**
     * Slot is tried first, so an entry with a "slot" field is read as a slot even if it could also
     * be read as a choice. When writing, anything that is not a Slot is cast to Written, which
     * holds because the interface permits only those two.
     */
    Codec<ChoiceEntry> CODEC = Codec.either(ChoiceEntry.Slot.CODEC, DialogueChoice.CODEC)
        .xmap(either -> either.map(slot -> (ChoiceEntry) slot, ChoiceEntry.Written::new),
            entry -> entry instanceof ChoiceEntry.Slot slot
                ? Either.<ChoiceEntry.Slot, DialogueChoice>left(slot)
                : Either.<ChoiceEntry.Slot, DialogueChoice>right(((Written) entry).choice()));

    /** A choice written right here. */
    record Written(DialogueChoice choice) implements ChoiceEntry {
    }

    /** A place for contributed choices to fill in, rather than something written here. */
    record Slot(class_2960 id) implements ChoiceEntry {

        static final Codec<ChoiceEntry.Slot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_2960.field_25139.fieldOf("slot").forGetter(ChoiceEntry.Slot::id)
        ).apply(instance, ChoiceEntry.Slot::new));
    }
}
