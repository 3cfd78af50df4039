package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3852;
import net.minecraft.class_7923;
import net.minecraft.class_8824;
import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueContext;

/**
 * one errand, as a data file describes it.
 *
 * @param task        what must be done, and the facts about it (see {@link Task})
 * @param called      the errand's own name, if it has one — omitted, the task's stands
 * @param professions villager professions that may ask it; with {@code entities} also empty,
 *                    anyone may
 * @param entities    other entity types that may ask it
 * @param requires    conditions the player must meet — empty lets anyone take it
 * @param rewards     run on settling
 * @param favour      standing gained on settling
 * @param asking      the line when it is offered
 * @param reminding   the line when spoken of while it runs
 * @param thanking    the line on settling
 * @param repeatable  whether it can be run again once settled
 * @param weight      its chance in a rotation relative to the others
 */
public record Errand(Task task, Optional<class_2561> called, List<class_3852> professions,
                     List<class_1299<?>> entities, List<DialogueCondition> requires,
                     List<DialogueAction> rewards, int favour, Optional<class_2960> asking,
                     Optional<class_2960> reminding, Optional<class_2960> thanking,
                     boolean repeatable, int weight) {

    public static final int MOST = 256;

    /**
     * Omitted fields take defaults: no professions or entities (anyone may ask), no conditions, no
     * rewards, favour 0, repeatable true, weight 1. A favour outside 0–200 or a weight outside
     * 1–1000 fails the parse.
     */
    public static final Codec<Errand> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Task.MAP_CODEC.forGetter(Errand::task),
            class_8824.field_46597.optionalFieldOf("called")
                    .forGetter(Errand::called),
            class_7923.field_41195.method_39673().listOf()
                    .optionalFieldOf("professions", List.of()).forGetter(Errand::professions),
            class_7923.field_41177.method_39673().listOf()
                    .optionalFieldOf("entities", List.of()).forGetter(Errand::entities),
            DialogueCondition.CODEC.listOf()
                    .optionalFieldOf("requires", List.of()).forGetter(Errand::requires),
            DialogueAction.CODEC.listOf()
                    .optionalFieldOf("rewards", List.of()).forGetter(Errand::rewards),
            Codec.intRange(0, 200).optionalFieldOf("favour", 0)
                    .forGetter(Errand::favour),
            class_2960.field_25139.optionalFieldOf("asking")
                    .forGetter(Errand::asking),
            class_2960.field_25139.optionalFieldOf("reminding")
                    .forGetter(Errand::reminding),
            class_2960.field_25139.optionalFieldOf("thanking")
                    .forGetter(Errand::thanking),
            Codec.BOOL.optionalFieldOf("repeatable", true).forGetter(Errand::repeatable),
            Codec.intRange(1, 1000).optionalFieldOf("weight", 1).forGetter(Errand::weight)
    ).apply(instance, Errand::new));

    /** what it is called — its own name, or the task's. */
    public class_2561 name() {
        // the task's name is only computed when the errand has none of its own.
        return called.orElseGet(task::name);
    }

    /** whether this errand could ever belong to an asker at all, before {@code requires} is consulted. */
    public boolean couldBeAskedBy(class_1297 asker) {
        // an errand whose task does not exist is never offered, even when professions and entities
        // are both empty.
        if (!task.exists()) {
            return false;
        }
        if (professions.isEmpty() && entities.isEmpty()) {
            return true;
        }
        // matching either list is enough. Entity types match any entity; professions match
        // villagers only, so professions [farmer] with no entities never matches a non-villager.
        if (entities.contains(asker.method_5864())) {
            return true;
        }
        return asker instanceof class_1646 villager
                && professions.contains(villager.method_7231().method_16924());
    }

    /** whether {@code context}'s player may be given it. */
    public boolean fits(DialogueContext context) {
        // an empty requires list always passes.
        return requires.stream().allMatch(condition -> condition.test(context));
    }
}
