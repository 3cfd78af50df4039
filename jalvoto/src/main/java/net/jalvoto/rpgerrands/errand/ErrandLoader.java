/*
 * Loads errand definitions from JSON data files into a map keyed by resource id. The base class
 * gathers the files through method_18789, then passes them to method_18788, which hands them to
 * apply. apply decodes each file with Errand.CODEC and installs the whole result at once. get and
 * all read whatever the last finished load left, or an empty map before any load.
 */
package net.jalvoto.rpgerrands.errand;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.jalvoto.rpgerrands.RpgErrands;

/** reads {@code data/<namespace>/errands/*.json} — one file per errand. */
public class ErrandLoader extends class_4309 {

    public static final String DIRECTORY = "errands";

    public static final class_2960 ID = RpgErrands.id(DIRECTORY);

    private static final Gson GSON = new Gson();

    /**
     * Replaced whole on each load, never edited in place, so a map returned by all() stays
     * unchanged.
     */
    private Map<class_2960, Errand> errands = Map.of();

    public ErrandLoader() {
        super(GSON, DIRECTORY);
    }

    protected void apply(Map<class_2960, JsonElement> files, class_3300 manager,
                         class_3695 profiler) {
        Map<class_2960, Errand> loaded = new HashMap<>();
        // A decode error is logged; a partial result is still kept, otherwise that file alone is
        // skipped.
        files.forEach((id, json) ->
                Errand.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(error -> RpgErrands.LOGGER.error(
                                "Could not read errand {}: {}", id, error))
                        .ifPresent(errand -> {
                            // Only a warning: such an errand still loads.
                            if (errand.rewards().isEmpty() && errand.favour() == 0) {
                                RpgErrands.LOGGER.warn("Errand {} pays nothing at all", id);
                            }
                            loaded.put(id, errand);
                        }));
        this.errands = Map.copyOf(loaded);
        RpgErrands.LOGGER.info("Loaded {} errand(s)", this.errands.size());
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 manager,
                                class_3695 profiler) {
        apply(files, manager, profiler);
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return super.method_20731(manager, profiler);
    }

    /** the errand at {@code id}, or {@code null}. */
    public Errand get(class_2960 id) {
        return errands.get(id);
    }

    /** every errand of the current load. */
    public Map<class_2960, Errand> all() {
        return errands;
    }
}
