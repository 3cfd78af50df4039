package net.jalvoto.rpgdialogue.murmur;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3542;
import net.minecraft.class_5819;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;
import net.jalvoto.rpgdialogue.dialogue.Kind;
import net.jalvoto.rpgdialogue.dialogue.Recently;

import org.jetbrains.annotations.Nullable;

/**
 * One murmur file: lines a speaker might mutter.
 *
 * Who speaks them is matched with the same Kinds as a dialogue; when they are said
 * is given by {@link When}.
 */
public record Murmur(List<Kind> speakers, Murmur.When when, int priority,
                     List<DialogueCondition> requires, List<MurmurLine> lines) {

    /** Why the line is being said — the trigger differs, the voice is the same. */
    public enum When implements class_3542 {
        /** Muttered near a player, unprompted. */
        OVERHEARD("overheard"),
        /** Said when the speaker turns a player down. */
        BRUSHED_OFF("brushed_off");

        /**
         * Files name these by the lowercase strings below, such as "brushed_off", not by the
         * constant names.
         */
        public static final Codec<When> CODEC = class_3542.method_28140(When::values);

        private final String name;

        When(String name) {
            this.name = name;
        }

        @Override
        public String method_15434() {
            return name;
        }
    }

    /**
     * "speakers" and "lines" are required. A missing "when" means OVERHEARD, and a missing
     * "priority" means 0.
     */
    public static final Codec<Murmur> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Kind.CODEC.listOf().fieldOf("speakers").forGetter(Murmur::speakers),
            When.CODEC.optionalFieldOf("when", When.OVERHEARD).forGetter(Murmur::when),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(Murmur::priority),
            // Murmur-level requirements narrow every line in the file.
            DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of())
                    .forGetter(Murmur::requires),
            MurmurLine.CODEC.listOf().fieldOf("lines").forGetter(Murmur::lines)
    ).apply(instance, Murmur::new));

    /**
     * False for an empty speakers list. One matching Kind is enough.
     */
    public boolean covers(class_1297 speaker) {
        return speakers.stream().anyMatch(kind -> kind.matches(speaker));
    }

    /** The file-level requirement pushed down into every line, so the rest of the
     *  feature never has to know a murmur file has one. */
    Murmur flattened() {
        // Nothing to push down, so the same instance comes back.
        if (requires.isEmpty()) return this;
        // requires is emptied because every line now carries it, so flattening a second time
        // changes nothing.
        return new Murmur(speakers, when, priority, List.of(),
                lines.stream().map(line -> line.and(requires)).toList());
    }

    /**
     * What to mutter now: a weighted pick, through {@link Recently}, among the lines that
     * fit this moment, with its values filled in.
     */
    @Nullable
    public static class_2561 pick(List<MurmurLine> lines, DialogueContext context, class_5819 random) {
        // Lines whose conditions fail are dropped before weighting, so a heavy line that doesn't
        // fit takes no share.
        List<MurmurLine> fitting = lines.stream().filter(line -> line.fits(context)).toList();
        if (fitting.isEmpty()) return null;
        MurmurLine line = Recently.pick(context.player(), fitting,
                MurmurLine::weight, MurmurLine::text, random);
        // Null either when nothing fits or when Recently.pick gives back no line.
        return line == null ? null : line.settled(context);
    }
}
