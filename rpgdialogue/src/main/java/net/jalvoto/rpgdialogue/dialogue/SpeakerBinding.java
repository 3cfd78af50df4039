package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

/**
 * One {@code data/<namespace>/dialogue_speakers/*.json} file: these entities speak
 * this conversation, when these conditions are true.
 *
 * <p>{@code priority} orders it against other bindings and code routes, and
 * {@code interrupts} is passed on with the chosen dialogue.
 */
public record SpeakerBinding(
        Kind entity,
        class_2960 dialogue,
        List<DialogueCondition> requires,
        int priority,
        boolean interrupts
) {

    /**
     * Every field but entity and dialogue is optional: requires defaults to no conditions,
     * priority to 0 and interrupts to false.
     */
    public static final Codec<SpeakerBinding> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Kind.CODEC.fieldOf("entity").forGetter(SpeakerBinding::entity),
                    class_2960.field_25139.fieldOf("dialogue").forGetter(SpeakerBinding::dialogue),
                    DialogueCondition.CODEC.listOf().optionalFieldOf("requires", List.of())
                            .forGetter(SpeakerBinding::requires),
                    Codec.INT.optionalFieldOf("priority", 0).forGetter(SpeakerBinding::priority),
                    Codec.BOOL.optionalFieldOf("interrupts", false).forGetter(SpeakerBinding::interrupts)
            ).apply(instance, SpeakerBinding::new));

    /** May this binding speak for this entity at all, before anything else is asked. */
    public boolean covers(class_1297 entity) {
        // Only the entity kind is checked here; conditions are asked separately through applies.
        return entity().matches(entity);
    }

    /** Are this binding's conditions met in this context. */
    public boolean applies(DialogueContext context) {
        // With no conditions this is always true. Conditions are tested in list order, and testing
        // stops at the first one that fails.
        return requires.stream().allMatch(condition -> condition.test(context));
    }
}
