// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989): the advancements read from data/<ns>/advancement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class class_2989 extends class_4309 {
    private Map<class_2960, class_8779> advancements = Map.of();

    public class_2989() { super(new Gson(), "advancement"); }

    /** get(id): null when no such advancement is loaded. */
    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return method_20731(manager, profiler);
    }

    /** Only the criterion names are kept: criteria are granted by code here, never triggered. */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        Map<class_2960, class_8779> loaded = new HashMap<>();
        files.forEach((id, json) -> {
            if (json.isJsonObject() && json.getAsJsonObject().has("criteria")) {
                loaded.put(id, new class_8779(id, Set.copyOf(json.getAsJsonObject().getAsJsonObject("criteria").keySet())));
            }
        });
        advancements = loaded;
    }
}
