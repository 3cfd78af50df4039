package net.jalvoto.rpgdialogue.murmur;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * Everyone's murmurs, gathered from datapacks under {@code murmurs/}.
 */
public class MurmurLoader extends class_4309 {

    public static final String DIRECTORY = "murmurs";
    public static final class_2960 ID = RpgDialogue.id(DIRECTORY);

    private static final Gson GSON = new Gson();

    private List<Murmur> murmurs = List.of();

    /** Set on load, so asking costs nothing. */
    private boolean anyOverheard;

    public MurmurLoader() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resourceManager, class_3695 profiler) {
        // Keeps the id beside the murmur only long enough to sort by it.
        record Loaded(class_2960 id, Murmur murmur) {}

        List<Loaded> loaded = new ArrayList<>();
        files.forEach((id, json) -> {
            // Skipped ids are never parsed, so they are neither logged nor counted.
            if (ExampleContent.skip(id)) return;
            // A file that fails is logged. resultOrPartial may still keep a partly read murmur;
            // otherwise the file is left out.
            Murmur.CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> RpgDialogue.LOGGER.error(
                            "Could not read murmurs {}: {}", id, error))
                    .ifPresent(murmur -> loaded.add(new Loaded(id, murmur.flattened())));
        });

        // Highest priority first. The id breaks ties so the order never depends on
        // the order the files were read in.
        murmurs = loaded.stream()
                .sorted(Comparator.comparingInt((Loaded entry) -> entry.murmur().priority()).reversed()
                        .thenComparing(entry -> entry.id().toString()))
                .map(Loaded::murmur)
                .toList();
        // Computed from this load alone. If no file loads, it is false and tick scans nothing.
        anyOverheard = murmurs.stream().anyMatch(murmur -> murmur.when() == Murmur.When.OVERHEARD);
        RpgDialogue.LOGGER.info("Loaded {} murmur file(s)", murmurs.size());
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 resourceManager, class_3695 profiler) {
        // This reuses the parent's file reading and JSON parsing.
        return super.method_20731(resourceManager, profiler);
    }

    /** Whether any murmur file is meant to be overheard at all. */
    public boolean anyOverheard() {
        return anyOverheard;
    }

    /** Everything this speaker might be heard muttering in this situation. */
    public List<MurmurLine> gather(class_1297 speaker, Murmur.When when) {
        List<MurmurLine> lines = new ArrayList<>();
        for (Murmur murmur : murmurs) {
            // Lines are appended in the sorted file order: priority 5 files before priority 0
            // files.
            if (murmur.when() != when || !murmur.covers(speaker)) continue;
            lines.addAll(murmur.lines());
        }
        // A new list on each call. It is empty when no file covers the speaker.
        return lines;
    }

    /** Whether anybody has anything for this speaker at all — without gathering the lines. */
    public boolean hasAnythingFor(class_1297 speaker, Murmur.When when) {
        for (Murmur murmur : murmurs) {
            // A covering file with no lines counts for nothing, just as gather would add nothing
            // from it.
            if (murmur.when() == when && murmur.covers(speaker) && !murmur.lines().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
