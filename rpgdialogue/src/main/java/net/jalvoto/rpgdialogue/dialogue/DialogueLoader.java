/*
 * Loads dialogues from JSON resources and splices contributed choice lists into the slots those
 * dialogues leave open. The prepare step gathers the dialogues directory's JSON by id. apply then
 * reads and groups the choice files, parses each dialogue, and drops any that have no pages. It
 * fills every dialogue's slots from the grouped choices and swaps in a new map, which get and ids
 * read from. Choice lists aimed at slots that no parsed dialogue declares are only warned about,
 * and a summary count is logged at the end.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3518;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.minecraft.class_7654;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;

import org.jetbrains.annotations.Nullable;

/**
 * Reads every dialogue out of {@code data/<namespace>/dialogues/*.json}, then
 * folds in every choice list found under
 * {@code data/<namespace>/dialogue_choices/*.json}.
 *
 * <p>Choices with nowhere to go are warned about rather than rejected.
 */
public class DialogueLoader extends class_4309 {
    /**
     * Passed to the superclass as the folder to scan and also used to build ID.
     */
    public static final String DIRECTORY = "dialogues";
    public static final class_2960 ID = RpgDialogue.id(DIRECTORY);

    public static final String CHOICES_DIRECTORY = "dialogue_choices";

    private static final Gson GSON = new Gson();

    /**
     * Finds the JSON files under dialogue_choices and turns their file paths back into ids.
     */
    private static final class_7654 CHOICES =
            class_7654.method_45114(CHOICES_DIRECTORY);

    /**
     * Starts empty and is replaced wholesale by each apply, never changed in place, so get and ids
     * see either the old map or the new one.
     */
    private Map<class_2960, Dialogue> dialogues = Map.of();

    public DialogueLoader() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        // Choices are gathered before any dialogue is parsed so they are ready when the slots are
        // filled.
        Map<class_2960, List<DialogueChoice>> choices = contributions(resources);

        Map<class_2960, Dialogue> parsed = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            if (ExampleContent.skip(id)) return;

            // resultOrPartial logs the error but still yields a partial result when the codec
            // produced one, so a partly broken dialogue can still be kept.
            Dialogue.CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> RpgDialogue.LOGGER.error(
                            "Could not read dialogue {}: {}", id, error))
                    .ifPresent(dialogue -> {
                        if (!dialogue.hasSomethingToSay()) {
                            RpgDialogue.LOGGER.error(
                                    "Dialogue {} has no pages, ignoring it", id);
                            return;
                        }
                        // The dialogue is still kept; this only warns.
                        if (!dialogue.hasUnconditionalTelling()) {
                            RpgDialogue.LOGGER.warn(
                                    "Every telling of dialogue {} is conditional, "
                                            + "so one may be given out of turn", id);
                        }
                        parsed.put(id, dialogue);
                    });
        });

        // Every slot some dialogue leaves open for contributed choices.
        Set<class_2960> declared = new HashSet<>();
        // Slots are collected from the parsed dialogues before any filling, so a dialogue dropped
        // for having no pages declares nothing.
        parsed.values().forEach(dialogue -> declared.addAll(dialogue.slots()));

        Map<class_2960, Dialogue> loaded = new HashMap<>();
        // A slot with no contributed choices is filled with an empty list.
        parsed.forEach((id, dialogue) -> loaded.put(id,
                dialogue.withSlotsFilled(slot -> choices.getOrDefault(slot, List.of()))));

        dialogues = Map.copyOf(loaded);

        // A list for a slot that no dialogue declares does no harm, so it is
        // only warned about.
        choices.keySet().stream()
                .filter(slot -> !declared.contains(slot))
                .sorted(Comparator.comparing(class_2960::toString))
                .forEach(slot -> RpgDialogue.LOGGER.warn(
                        "Choices are written for slot {}, which no dialogue leaves open", slot));

        // Having no dialogues is not an error, so it is reported as info.
        if (dialogues.isEmpty()) {
            RpgDialogue.LOGGER.info("Loaded 0 dialogue(s), nothing will be said until a datapack or a mod "
                    + "provides some. If you were expecting the bundled example, {}.", ExampleContent.howToEnable());
        } else {
            // Counts only slots that were both contributed to and declared; choices for slots a, b
            // and c against declared slots a and c give 2.
            long filled = choices.keySet().stream().filter(declared::contains).count();
            if (filled == 0) {
                RpgDialogue.LOGGER.info("Loaded {} dialogue(s)", dialogues.size());
            } else {
                RpgDialogue.LOGGER.info("Loaded {} dialogue(s), with choices contributed into {} slot(s)",
                        dialogues.size(), filled);
            }
        }
    }

    /**
     * Reads every choice list from every pack and groups the choices by slot,
     * highest priority first, ties broken by file id.
     *
     * <p>A file that will not read is reported and left out, the same as a
     * broken dialogue.
     */
    private Map<class_2960, List<DialogueChoice>> contributions(class_3300 resources) {
        List<LoadedContribution> loaded = new ArrayList<>();

        for (Map.Entry<class_2960, class_3298> found : CHOICES.method_45113(resources).entrySet()) {
            class_2960 id = CHOICES.method_45115(found.getKey());
            if (ExampleContent.skip(id)) continue;

            // Each file is read on its own, so an unreadable or malformed file is logged and
            // skipped without stopping the rest; try-with-resources closes the reader either way.
            try (Reader reader = found.getValue().method_43039()) {
                ChoiceContribution.CODEC.parse(JsonOps.INSTANCE, class_3518.method_15276(GSON, reader, JsonElement.class))
                        .resultOrPartial(error -> RpgDialogue.LOGGER.error(
                                "Could not read dialogue choices {}: {}", id, error))
                        .ifPresent(contribution -> loaded.add(new LoadedContribution(id, contribution)));
            } catch (IOException | JsonParseException exception) {
                RpgDialogue.LOGGER.error("Could not read dialogue choices {}: {}", id, exception.toString());
            }
        }

        Map<class_2960, List<DialogueChoice>> bySlot = new HashMap<>();

        // Sorts by priority, highest first, then by id text ascending. For example, priority 5
        // from b, priority 5 from a and priority 0 from c become a, b, c. Each file's choices are
        // appended to every slot it names in into, in this order, so one file can feed several
        // slots.
        loaded.stream()
                .sorted(Comparator.<LoadedContribution>comparingInt(
                        entry -> entry.contribution().priority()).reversed()
                        .thenComparing(entry -> entry.id().toString()))
                .forEach(entry -> entry.contribution().into().forEach(slot -> bySlot
                        .computeIfAbsent(slot, ignored -> new ArrayList<>())
                        .addAll(entry.contribution().choices())));

        return bySlot;
    }

    /**
     * The parsed dialogue under the given id, if one was read.
     */
    public @Nullable Dialogue get(class_2960 id) {
        // Returns null for an id that was not loaded, including one skipped for a read error or
        // for having no pages.
        return dialogues.get(id);
    }

    /**
     * Every dialogue id there is.
     */
    public Set<class_2960> ids() {
        // A view of the current map, which was built with Map.copyOf and cannot be modified.
        return dialogues.keySet();
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        // The reload hook delegates straight to apply.
        apply(files, resources, profiler);
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 resources, class_3695 profiler) {
        return super.method_20731(resources, profiler);
    }
}
