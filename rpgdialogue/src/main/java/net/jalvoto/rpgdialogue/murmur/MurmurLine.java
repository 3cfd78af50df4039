package net.jalvoto.rpgdialogue.murmur;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;

/** One thing someone might mutter at you. */
public record MurmurLine(class_2561 text, List<DialogueCondition> requires,
                         List<DialogueValue> key, List<DialogueValue> with,
                         int weight) {

    /**
     * The default weight. Parsed weights must lie from 1 to 1000.
     */
    public static final int EVEN = 1;

    /**
     * A weight outside 1 to 1000 is a parse error, not a clamp.
     */
    public static final Codec<MurmurLine> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_8824.field_46597.fieldOf("text").forGetter(MurmurLine::text),
            DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of())
                    .forGetter(MurmurLine::requires),
            // Values filled into the text (see {@link DialogueValue}).
            DialogueValue.CODEC.listOf().optionalFieldOf("key", List.of()).forGetter(MurmurLine::key),
            DialogueValue.CODEC.listOf().optionalFieldOf("with", List.of()).forGetter(MurmurLine::with),
            // Relative weight when picking; lines without one weigh EVEN.
            Codec.intRange(1, 1000).optionalFieldOf("weight", EVEN).forGetter(MurmurLine::weight)
    ).apply(instance, MurmurLine::new));

    /**
     * A line with no conditions always fits.
     */
    public boolean fits(DialogueContext context) {
        return requires.stream().allMatch(condition -> condition.test(context));
    }

    /** Both gates: the file's own narrowing, then the line's. */
    MurmurLine and(List<DialogueCondition> also) {
        // An empty list returns this line unchanged.
        if (also.isEmpty()) return this;
        // The file's conditions come first, then the line's. The result is an immutable copy.
        List<DialogueCondition> both = new ArrayList<>(also);
        both.addAll(requires);
        return new MurmurLine(text, List.copyOf(both), key, with, weight);
    }

    /** The line with its values filled in. */
    public class_2561 settled(DialogueContext context) {
        // key and with are passed as given. Any filling-in happens in DialogueValue.
        return DialogueValue.fillIn(text, key, with, context);
    }
}
