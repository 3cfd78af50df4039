// Stand-in for Minecraft's JsonDataLoader (intermediary class_4309): reads every data/<ns>/<dir>/**.json into a map
// of id → JSON. The prepare step is method_20731; subclasses name it from their method_18789.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class class_4309 extends class_4080<Map<class_2960, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger("JsonDataLoader");

    private final Gson gson;
    private final String dataType;

    protected class_4309(Gson gson, String dataType) {
        this.gson = gson;
        this.dataType = dataType;
    }

    /** prepare: every JSON file of the folder, parsed; unreadable files are logged and left out. */
    protected Map<class_2960, JsonElement> method_20731(class_3300 manager, class_3695 profiler) {
        Map<class_2960, JsonElement> results = new HashMap<>();
        method_51148(manager, dataType, gson, results);
        return results;
    }

    /** load(manager, dataType, gson, results). */
    public static void method_51148(class_3300 manager, String dataType, Gson gson, Map<class_2960, JsonElement> results) {
        class_7654 finder = class_7654.method_45114(dataType);
        for (Map.Entry<class_2960, class_3298> entry : new TreeMap<>(finder.method_45113(manager)).entrySet()) {
            class_2960 file = entry.getKey();
            class_2960 id = finder.method_45115(file);
            try (Reader reader = entry.getValue().method_43039()) {
                JsonElement json = class_3518.method_15276(gson, reader, JsonElement.class);
                JsonElement previous = results.put(id, json);
                if (previous != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (IllegalArgumentException | IOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}: {}", id, file, e.toString());
            }
        }
    }
}
