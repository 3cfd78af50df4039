package net.jalvoto.rpgdialogue.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;

import org.jetbrains.annotations.Nullable;

/**
 * Which dialogue a given entity speaks, decided from {@code data/<namespace>/dialogue_speakers/*.json}
 * and from routes registered in code.
 *
 * <p>Both come out as entries, sorted by priority, highest first. At the same priority
 * a pack binding answers before a route; after that, pack bindings are ordered by file
 * id and routes by the order they were registered. The first entry that covers the
 * entity and names a loaded dialogue answers. If none answers, nothing is chosen.
 */
public class SpeakerBindings extends class_4309 {
    public static final String DIRECTORY = "dialogue_speakers";

    public static final class_2960 ID = RpgDialogue.id(DIRECTORY);

    private static final Gson GSON = new Gson();

    /** Routes registered in code; kept across reloads. */
    private static final List<SpeakerRoute> ROUTES = new ArrayList<>();

    /** Pack bindings and code routes together, in the order they are asked. */
    private List<Entry> entries = List.of();

    /** Dialogue ids already warned about as missing, so each is warned about once per reload. */
    private final Set<class_2960> warned = new HashSet<>();

    public SpeakerBindings() {
        super(GSON, DIRECTORY);
    }

    /**
     * Let code decide what one kind of entity speaks.
     *
     * <p>Takes effect from the next reload.
     */
    public static void route(SpeakerRoute route) {
        // Duplicates are kept, so registering a route twice gives it two entries. Entries are
        // rebuilt only in apply, so a route added after a reload waits for the next one.
        ROUTES.add(route);
    }

    protected void apply(
            Map<class_2960, JsonElement> files,
            class_3300 manager,
            class_3695 profiler
    ) {
        List<Entry> found = new ArrayList<>();

        files.forEach((id, json) -> {
            if (ExampleContent.skip(id)) return;

            // A file that fails to parse is logged and dropped, and the other files still load. If
            // the codec still produces a partial binding despite errors, that binding is kept.
            SpeakerBinding.CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> RpgDialogue.LOGGER.error(
                            "Could not read dialogue speaker {}: {}", id, error))
                    .ifPresent(binding -> found.add(entryFor(binding, id.toString())));
        });

        // This is counted before routes are appended, so the log can report pack bindings and
        // routes separately.
        int fromPacks = found.size();

        /*
         * Routes go in after the pack bindings; each one's registration index is its
         * tiebreak.
         */
        for (int index = 0; index < ROUTES.size(); index++) {
            found.add(entryFor(ROUTES.get(index), index));
        }

        // The order is priority descending, then pack before route, because reversing the natural
        // Boolean order puts true first, then tiebreak ascending. A pack entry and a route never
        // reach the tiebreak, since their written flags differ.
        entries = found.stream()
                .sorted(Comparator
                        .comparingInt(Entry::priority).reversed()
                        .thenComparing(Comparator.comparing(Entry::written).reversed())
                        .thenComparing(Entry::tiebreak))
                .toList();

        // Missing dialogues are found lazily in forEntity, not here. Clearing the set means an id
        // that is still missing after a reload is warned about again.
        warned.clear();

        if (ROUTES.isEmpty()) {
            RpgDialogue.LOGGER.info("Loaded {} dialogue speaker binding(s), covering {} kind(s) of speaker",
                    fromPacks, kinds().size());
        } else {
            RpgDialogue.LOGGER.info("Loaded {} dialogue speaker binding(s) and {} route(s) registered in code, "
                            + "covering {} kind(s) of speaker",
                    fromPacks, ROUTES.size(), kinds().size());
        }
    }

    private Entry entryFor(SpeakerBinding binding, String tiebreak) {
        // Existence is checked before conditions, so a missing dialogue is warned about even when
        // its conditions would fail. Returning null lets the next entry answer.
        return new Entry(binding.priority(), true, tiebreak, binding.entity(), (entity, context) -> {
            if (!exists(binding.dialogue())) return null;
            if (!binding.applies(context)) return null;

            return new Chosen(binding.dialogue(), binding.interrupts());
        });
    }

    private Entry entryFor(SpeakerRoute route, int index) {
        // Zero-padding makes string order match registration order: index 2 gives "000000002",
        // which sorts before "000000010". Unpadded, "2" would sort after "10".
        return new Entry(route.priority(), false, "%09d".formatted(index), route.entity(), (entity, context) -> {
            // The router is only called for entities this entry covers. Returning null, or an id
            // that is not loaded, passes to the next entry.
            class_2960 dialogue = route.router().dialogueFor(context.player(), entity);
            if (dialogue == null || !exists(dialogue)) return null;

            return new Chosen(dialogue, route.interrupts());
        });
    }

    /**
     * The conversation this entity should have in this context.
     *
     * @return null when no entry answers
     */
    @Nullable
    public Chosen forEntity(class_1297 entity, DialogueContext context) {
        // The first entry that answers wins, and lower entries are never asked. Their routers and
        // conditions do not run.
        for (Entry entry : entries) {
            if (!entry.covers(entity)) continue;

            Chosen chosen = entry.choosing().in(entity, context);
            if (chosen != null) return chosen;
        }

        return null;
    }

    /** Every distinct kind of entity that some binding or route covers. */
    public List<Kind> kinds() {
        // Duplicates are removed by the equality of Kind, in entry order.
        return entries.stream().map(Entry::entity).distinct().toList();
    }

    /** Whether the dialogue is loaded; warns once per id when it is not. */
    private boolean exists(class_2960 dialogue) {
        if (DialogueManager.has(dialogue)) return true;

        // The add returns true only the first time, so each id is logged once until the next
        // reload clears the set.
        if (warned.add(dialogue)) {
            RpgDialogue.LOGGER.warn("A speaker binding names dialogue {}, which no pack defines", dialogue);
        }

        return false;
    }

    /** What an entity will say, named: which conversation, and whether it interrupts. */
    public record Chosen(class_2960 dialogue, boolean interrupts) {
    }

    /**
     * A pack binding or a code route. Both come out the same shape so that the
     * combining code never needs to know where an answer came from.
     */
    private record Entry(
            int priority,
            /** Sorts a pack above code at the same priority. */
            boolean written,
            /** Fixes the order of two entries that tie on both of the above. */
            String tiebreak,
            Kind entity,
            Choosing choosing
    ) {
        boolean covers(class_1297 entity) {
            return this.entity.matches(entity);
        }
    }

    /** Picks a dialogue for an entity in a context, or null when this entry has nothing to say. */
    @FunctionalInterface
    private interface Choosing {
        @Nullable
        Chosen in(class_1297 entity, DialogueContext context);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> data, class_3300 manager, class_3695 profiler) {
        // The data is whatever the prepare step below returned, which is the map of file id to
        // JSON.
        apply(data, manager, profiler);
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        // The map returned here is what apply receives: file id to JSON.
        return super.method_20731(manager, profiler);
    }
}
