// Stand-in for Minecraft's Language (intermediary class_2477): translation keys to strings, loaded from
// <namespace>/lang/en_us.json of the client's resource packs.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class class_2477 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Language");
    public static final String DEFAULT_LANGUAGE = "en_us";

    private static volatile class_2477 instance = of(Map.of());

    /** get(key, fallback). */
    public abstract String method_4679(String key, String fallback);

    /** hasTranslation. */
    public abstract boolean method_4678(String key);

    /** get(key): the translation, or the key itself. */
    public String method_48307(String key) {
        return method_4679(key, key);
    }

    /** getInstance. */
    public static class_2477 method_10517() {
        return instance;
    }

    /** setInstance. */
    public static void method_10518(class_2477 language) {
        instance = language;
    }

    /** A language over a fixed map. */
    public static class_2477 of(Map<String, String> translations) {
        Map<String, String> copy = Map.copyOf(translations);
        return new class_2477() {
            @Override public String method_4679(String key, String fallback) { return copy.getOrDefault(key, fallback); }
            @Override public boolean method_4678(String key) { return copy.containsKey(key); }
            @Override public String toString() { return "Language[" + copy.size() + " keys]"; }
        };
    }

    /**
     * Host hook (the Game calls it at start with the client's resource packs, bottom first): reads
     * <ns>/lang/en_us.json from the vanilla assets, then from each pack (later files override
     * earlier keys), and installs the result.
     */
    public static class_2477 load(List<class_3300.Pack> packs) {
        Map<String, String> translations = new HashMap<>();
        Path vanilla = class_3300.vanilla("assets");
        if (vanilla != null) loadRoot(vanilla, translations);
        for (class_3300.Pack pack : packs) loadRoot(pack.root(), translations);
        class_2477 language = of(translations);
        method_10518(language);
        LOGGER.info("Loaded {} translation(s)", translations.size());
        return language;
    }

    /** Host helper: reads every <ns>/lang/en_us.json below one assets folder into the map. */
    public static void loadRoot(Path assets, Map<String, String> into) {
        if (!Files.isDirectory(assets)) return;
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(assets)) {
            namespaces = list.sorted().toList();
        } catch (IOException e) {
            LOGGER.warn("Could not list {}: {}", assets, e.toString());
            return;
        }
        for (Path ns : namespaces) {
            Path file = ns.resolve("lang").resolve(DEFAULT_LANGUAGE + ".json");
            if (!Files.isRegularFile(file)) continue;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    into.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Could not read language file {}: {}", file, e.toString());
            }
        }
    }
}
