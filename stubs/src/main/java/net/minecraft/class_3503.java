// Stand-in for Minecraft's TagGroupLoader (intermediary class_3503): reads data/<ns>/tags/<registry path>/**.json
// (values: "id", "#tag", {"id", "required"}; "replace") and hands each registry its resolved tags.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class class_3503 {
    private static final Logger LOGGER = LoggerFactory.getLogger("TagLoader");

    private class_3503() {
    }

    /** The folder of a registry's tags: "tags/item", "tags/worldgen/biome", "tags/<ns>/<path>" for mod registries. */
    public static String directoryOf(class_5321<?> registryKey) {
        class_2960 id = registryKey.method_29177();
        return "tags/" + (id.method_12836().equals(class_2960.DEFAULT_NAMESPACE)
                ? id.method_12832() : id.method_12836() + "/" + id.method_12832());
    }

    /** Host hook: (re)loads the tags of every registry of the stand-in game from the data packs. */
    public static void loadAll(class_3300 manager) {
        class_7923.bootstrap();
        int total = 0;
        for (class_2378<?> registry : class_5455.get().registries()) {
            Map<class_2960, Set<class_2960>> tags = load(manager, directoryOf(registry.method_30517()));
            registry.setTags(tags);
            total += tags.size();
        }
        LOGGER.info("Loaded {} tag(s)", total);
    }

    /** Reads one registry's tag files and resolves "#tag" references: tag id → member ids. */
    public static Map<class_2960, Set<class_2960>> load(class_3300 manager, String directory) {
        class_7654 finder = class_7654.method_45114(directory);
        Map<class_2960, List<Object[]>> raw = new LinkedHashMap<>();
        finder.method_45116(manager).forEach((file, resources) -> {
            class_2960 tagId = finder.method_45115(file);
            List<Object[]> values = new ArrayList<>();
            for (class_3298 resource : resources) {
                try (Reader reader = resource.method_43039()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    JsonArray array = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
                    for (JsonElement element : array) {
                        String id;
                        boolean required = true;
                        if (element.isJsonObject()) {
                            id = element.getAsJsonObject().get("id").getAsString();
                            if (element.getAsJsonObject().has("required")) {
                                required = element.getAsJsonObject().get("required").getAsBoolean();
                            }
                        } else {
                            id = element.getAsString();
                        }
                        // Entries go straight into the tag's list, so a file that fails partway
                        // keeps those read before the failure; Minecraft decodes each file whole
                        // or drops it.
                        values.add(new Object[]{id, required});
                    }
                } catch (Exception e) {
                    LOGGER.error("Couldn't read tag list {} from {} in data pack {}", tagId, file,
                            resource.method_14480(), e);
                }
            }
            raw.put(tagId, values);
        });
        Map<class_2960, Set<class_2960>> resolved = new LinkedHashMap<>();
        for (class_2960 tagId : raw.keySet()) resolve(tagId, raw, resolved, new HashSet<>());
        return resolved;
    }

    private static Set<class_2960> resolve(class_2960 tagId, Map<class_2960, List<Object[]>> raw,
                                           Map<class_2960, Set<class_2960>> resolved, Set<class_2960> visiting) {
        Set<class_2960> done = resolved.get(tagId);
        if (done != null) return done;
        if (!visiting.add(tagId)) {
            LOGGER.error("Tag {} refers to itself", tagId);
            return Set.of();
        }
        Set<class_2960> members = new LinkedHashSet<>();
        for (Object[] value : raw.getOrDefault(tagId, List.of())) {
            String id = (String) value[0];
            boolean required = (Boolean) value[1];
            if (id.startsWith("#")) {
                class_2960 ref = class_2960.method_12829(id.substring(1));
                // A missing required tag reference only logs a warning, and the tag keeps its
                // other members; Minecraft does not load a tag whose required references are
                // missing.
                if (ref == null || !raw.containsKey(ref)) {
                    if (required) LOGGER.warn("Tag {} refers to missing tag {}", tagId, id);
                    continue;
                }
                members.addAll(resolve(ref, raw, resolved, visiting));
            } else {
                class_2960 member = class_2960.method_12829(id);
                // Only this entry is skipped, while in Minecraft an unparsable id fails the whole
                // file.
                if (member == null) {
                    LOGGER.warn("Tag {} has an invalid id {}", tagId, id);
                    continue;
                }
                // Ids are not checked against the registry, unlike Minecraft, which drops a tag
                // whose required element is unregistered.
                members.add(member);
            }
        }
        visiting.remove(tagId);
        resolved.put(tagId, members);
        return members;
    }
}
