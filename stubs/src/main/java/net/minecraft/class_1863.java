// Stand-in for Minecraft's RecipeManager (intermediary class_1863): the recipes read from data/<ns>/recipe through their serializers.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class class_1863 extends class_4309 {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");

    private Map<class_2960, class_1860<?>> recipes = Map.of();

    public class_1863() { super(new Gson(), "recipe"); }

    /** Host: every loaded recipe by id. */
    public Map<class_2960, class_1860<?>> recipes() { return recipes; }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return method_20731(manager, profiler);
    }

    /** A file that does not read as a recipe is logged and left out. */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        Map<class_2960, class_1860<?>> loaded = new LinkedHashMap<>();
        files.forEach((id, json) -> class_1860.field_47319.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.error("Parsing error loading recipe {}: {}", id, error))
                .ifPresent(recipe -> loaded.put(id, recipe)));
        recipes = loaded;
        LOGGER.info("Loaded {} recipes", loaded.size());
    }
}
