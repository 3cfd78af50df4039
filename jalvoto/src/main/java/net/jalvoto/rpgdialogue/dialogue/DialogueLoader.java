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
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
 * Loads every dialogue from every datapack, under {@code data/<namespace>/dialogues/}, and fills
 * its extension slots from the choices packs contribute into them.
 */
public class DialogueLoader extends class_4309 {

    public static final String DIRECTORY = "dialogues";
    public static final class_2960 ID = RpgDialogue.id(DIRECTORY);

    /** Contributed menu options live beside the dialogues they extend. */
    public static final String CHOICES_DIRECTORY = "dialogue_choices";

    private static final Gson GSON = new Gson();

    /** Finds the contributed choice files and turns their paths into ids. */
    private static final class_7654 CHOICES = class_7654.method_45114(CHOICES_DIRECTORY);

    /**
     * Empty until the first reload, then replaced wholesale by an unmodifiable copy, so lookups
     * see either the old set of dialogues or the new one, never a half-built map.
     */
    private Map<class_2960, Dialogue> dialogues = Map.of();

    public DialogueLoader() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        apply(files, resources, profiler);
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 resources, class_3695 profiler) {
        // Forget the warnings of the previous reload before anything is parsed.
        DialogueConditions.Predicate.forgetWarnings();
        ResolvedText.forgetWarnings();
        DialogueValues.ItemName.forgetWarnings();

        // Contributions are read and sorted before any dialogue is parsed, so each slot's list is
        // already in priority order when the slots are filled below.
        List<ChoicesFile> contributions = contributions(resources);
        Map<class_2960, List<DialogueChoice>> contributed = bySlot(contributions);

        Map<class_2960, Dialogue> parsed = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            // Skipped ids never reach parsed, so they open no slots and do not count as defined
            // when open_dialogue targets are checked.
            if (ExampleContent.skip(id)) return;
            // A partial result is still used after the error is logged; only a parse with no
            // result at all drops the dialogue.
            Dialogue.CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> RpgDialogue.LOGGER.error("Could not read dialogue {}: {}", id, error))
                    .ifPresent(dialogue -> {
                        if (!dialogue.hasSomethingToSay()) {
                            // A dialogue with no page has nothing to show a player.
                            RpgDialogue.LOGGER.error("Dialogue {} has no pages, ignoring it", id);
                            return;
                        }
                        // Only a warning: the dialogue is still loaded.
                        if (!dialogue.hasUnconditionalTelling()) {
                            RpgDialogue.LOGGER.warn("Every telling of dialogue {} is conditional, so one may be given out of turn", id);
                        }

                        parsed.put(id, dialogue);
                    });
        });

        // Slots are declared inside the dialogues, so every parsed dialogue is read to learn which
        // slots are open. Choices written for a slot no dialogue declares will never appear.
        Set<class_2960> declared = new HashSet<>();
        parsed.values().forEach(dialogue -> declared.addAll(dialogue.slots()));

        Map<class_2960, Dialogue> loaded = new HashMap<>();
        // Every declared slot is filled, and one nobody contributed to gets an empty list. Choices
        // keep the contribution order: priority highest first, then file id.
        parsed.forEach((id, dialogue) -> loaded.put(id, dialogue.withSlotsFilled(
                slot -> contributed.getOrDefault(slot, List.of()))));
        dialogues = Map.copyOf(loaded);

        // The slot map is a HashMap, so sorting by id keeps the warnings in the same order on
        // every run.
        contributed.keySet().stream()
                .filter(slot -> !declared.contains(slot))
                .sorted(Comparator.comparing(class_2960::toString))
                .forEach(slot -> RpgDialogue.LOGGER.warn("Choices are written for slot {}, which no dialogue leaves open", slot));

        // A dialogue can open another by id, and nothing stops an open_dialogue being written for
        // content that is not present.
        missingTargets(parsed, contributions, declared).forEach((target, by) -> {
            // Can be empty when only choice files open the target, hence the size checks rather
            // than a plain else.
            SortedSet<class_2960> from = by.dialogues();
            if (from.size() == 1) {
                RpgDialogue.LOGGER.warn("Dialogue {} opens {}, which no pack defines", from.first(), target);
            } else if (from.size() > 1) {
                RpgDialogue.LOGGER.warn("Dialogues {} open {}, which no pack defines", listed(from), target);
            }
            if (!by.choiceFiles().isEmpty()) {
                RpgDialogue.LOGGER.warn("Dialogue choices {} open {}, which no pack defines", listed(by.choiceFiles()),
                        target);
            }
        });

        // Returns before the summary, so an empty load reports only this line.
        if (dialogues.isEmpty()) {
            RpgDialogue.LOGGER.info("Loaded 0 dialogue(s), nothing will be said until a datapack or a mod provides some. "
                    + "If you were expecting the bundled example, {}.", ExampleContent.howToEnable());
            return;
        }

        // Counts only contributed slots that some dialogue declares; dangling ones were warned
        // about above and are not counted.
        long filled = contributed.keySet().stream().filter(declared::contains).count();
        if (filled == 0) {
            RpgDialogue.LOGGER.info("Loaded {} dialogue(s)", dialogues.size());
        } else {
            RpgDialogue.LOGGER.info("Loaded {} dialogue(s), with choices contributed into {} slot(s)",
                    dialogues.size(), filled);
        }
    }

    /**
     * Every {@code dialogue_choices/} file in every namespace, in the order they should be read.
     * <p>
     * Sorted by the contribution's {@code priority}, highest first, then by id, so the order is the
     * same on every machine that loads them.
     */
    private List<ChoicesFile> contributions(class_3300 resources) {
        List<ChoicesFile> loaded = new ArrayList<>();

        for (Map.Entry<class_2960, class_3298> found : CHOICES.method_45113(resources).entrySet()) {
            class_2960 id = CHOICES.method_45115(found.getKey());
            if (ExampleContent.skip(id)) continue;

            // try-with-resources closes the reader whether parsing succeeds, logs a partial result
            // or throws.
            try (Reader reader = found.getValue().method_43039()) {
                ChoiceContribution.CODEC.parse(JsonOps.INSTANCE,
                                class_3518.method_15276(GSON, reader, JsonElement.class))
                        .resultOrPartial(error -> RpgDialogue.LOGGER.error("Could not read dialogue choices {}: {}", id, error))
                        .ifPresent(contribution -> loaded.add(new ChoicesFile(id, contribution)));
            } catch (IOException | JsonParseException exception) {
                // One pack with broken JSON must not take the rest down with it.
                RpgDialogue.LOGGER.error("Could not read dialogue choices {}: {}", id, exception.toString());
            }
        }

        // reversed() applies only to the priority, because thenComparing is added after it. For
        // example, priorities 5, 0, 0 give the 5 first, then the two 0s by id string.
        loaded.sort(Comparator
                .comparingInt((ChoicesFile file) -> file.contribution().priority()).reversed()
                .thenComparing(file -> file.id().toString()));

        return loaded;
    }

    private static Map<class_2960, List<DialogueChoice>> bySlot(List<ChoicesFile> contributions) {
        Map<class_2960, List<DialogueChoice>> bySlot = new HashMap<>();
        // A file naming several slots adds its whole choice list to each one, and a file naming
        // none adds nothing.
        contributions.forEach(file -> file.contribution().into().forEach(slot ->
                bySlot.computeIfAbsent(slot, unused -> new ArrayList<>()).addAll(file.contribution().choices())));
        return bySlot;
    }

    /**
     * Every dialogue opened by an {@code open_dialogue} that no loaded dialogue defines, with the
     * dialogues and choice files that open it.
     * <p>
     * Contributed choices are checked only where they would actually run, which is slots some
     * dialogue leaves open. A contribution that can never appear anywhere falls under
     * {@link #apply}'s dangling-slot warning instead.
     */
    private static Map<class_2960, OpenedBy> missingTargets(
            Map<class_2960, Dialogue> dialogues, List<ChoicesFile> contributions, Set<class_2960> declared) {
        // Sorted by id string so the warnings come out in a stable order. The same comparator
        // orders the sets inside each OpenedBy.
        Comparator<class_2960> byId = Comparator.comparing(class_2960::toString);
        Map<class_2960, OpenedBy> missing = new TreeMap<>(byId);

        dialogues.forEach((id, dialogue) -> {
            // These are the dialogues as parsed, before their slots are filled. Contributed
            // choices are checked per file below.
            Stream<class_2960> targets = Stream.concat(
                    dialogue.choices().stream().flatMap(choice -> opened(choice.actions())),
                    opened(dialogue.onClose()));

            // Targets defined only by skipped example files count as missing here.
            targets.filter(target -> !dialogues.containsKey(target)).forEach(target ->
                    missing.computeIfAbsent(target, unused -> new OpenedBy(byId)).dialogues().add(id));
        });

        for (ChoicesFile file : contributions) {
            // A file is checked if at least one of its slots is open, even if other slots it names
            // are not.
            if (file.contribution().into().stream().noneMatch(declared::contains)) continue;

            file.contribution().choices().stream()
                    .flatMap(choice -> opened(choice.actions()))
                    .filter(target -> !dialogues.containsKey(target))
                    .forEach(target -> missing.computeIfAbsent(target, unused -> new OpenedBy(byId))
                            .choiceFiles().add(file.id()));
        }

        return missing;
    }

    private static String listed(Set<class_2960> ids) {
        return ids.stream().map(class_2960::toString).collect(Collectors.joining(", "));
    }

    /** The dialogues these actions open, including those inside {@code if_so}. */
    private static Stream<class_2960> opened(List<DialogueAction> actions) {
        return actions.stream().flatMap(action -> {
            if (action instanceof DialogueActions.OpenDialogue open) return Stream.of(open.dialogue());
            // Only the then branch of if_so is followed, recursively, so nested if_so actions are
            // covered.
            if (action instanceof DialogueActions.IfSo ifSo) return opened(ifSo.then());
            return Stream.empty();
        });
    }

    @Nullable
    public Dialogue get(class_2960 id) {
        return dialogues.get(id);
    }

    /**
     * The id a dialogue was loaded under, looked up by the object rather than by stored state.
     */
    @Nullable
    class_2960 idOf(Dialogue dialogue) {
        // Linear scan by identity. A dialogue object from before the last reload is not in the
        // current map, so it gets null.
        for (Map.Entry<class_2960, Dialogue> entry : dialogues.entrySet()) {
            if (entry.getValue() == dialogue) return entry.getKey();
        }
        return null;
    }

    public Set<class_2960> ids() {
        return dialogues.keySet();
    }

    /** One contributing file as it was read, its id kept for the warning that names it. */
    private record ChoicesFile(class_2960 id, ChoiceContribution contribution) {}

    /** The dialogues and choice files that open one missing dialogue. */
    private record OpenedBy(SortedSet<class_2960> dialogues, SortedSet<class_2960> choiceFiles) {
        OpenedBy(Comparator<class_2960> order) {
            // Both sets share the caller's ordering, so listed() prints ids sorted.
            this(new TreeSet<>(order), new TreeSet<>(order));
        }
    }
}
