// The stand-in game's loot tables: read from data/<ns>/loot_table (item, empty and loot_table entries, whole-number
// rolls and weights), each handed to Fabric's LootTableEvents.MODIFY as it loads, and rolled by the loot verb.
package standin.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_55;
import net.minecraft.class_7654;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_79;
import net.minecraft.class_83;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Loot {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.game");

    /**
     * A fixed seed of 0 makes a run's rolls come out the same each time, unlike the game, where
     * loot rolls draw on the level's own random source.
     */
    private final Random random = new Random(0);
    private Map<class_5321<class_52>, class_52> tables = Map.of();

    void load(class_3300 manager) {
        Map<class_5321<class_52>, class_52> loaded = new HashMap<>();
        class_7654 finder = class_7654.method_45114("loot_table");
        finder.method_45113(manager).forEach((file, resource) -> {
            class_5321<class_52> key = class_5321.method_29179(class_7924.field_50079, finder.method_45115(file));
            try (Reader reader = resource.method_43039()) {
                class_52.class_53 table = table(JsonParser.parseReader(reader).getAsJsonObject());
                LootTableEvents.MODIFY.invoker().modifyLootTable(key, table, source(resource), class_5455.get());
                loaded.put(key, table.build());
            } catch (Exception e) {
                LOGGER.error("Couldn't parse loot table {}: {}", key.method_29177(), e.toString());
            }
        });
        tables = loaded;
    }

    /** Rolls a table; empty when there is no such table. */
    List<class_1799> roll(class_2960 id) {
        List<class_1799> out = new ArrayList<>();
        class_52 table = tables.get(class_5321.method_29179(class_7924.field_50079, id));
        if (table != null) table.generate(new class_52.Context(random, tables::get), out::add);
        return out;
    }

    boolean has(class_2960 id) { return tables.containsKey(class_5321.method_29179(class_7924.field_50079, id)); }

    private static LootTableSource source(class_3298 resource) {
        String pack = resource.method_14480();
        return pack.equals("vanilla") ? LootTableSource.VANILLA : pack.startsWith("file/") ? LootTableSource.DATA_PACK : LootTableSource.MOD;
    }

    private static class_52.class_53 table(JsonObject json) {
        class_52.class_53 table = class_52.method_324();
        if (json.has("pools")) {
            for (JsonElement element : json.getAsJsonArray("pools")) {
                JsonObject pool = element.getAsJsonObject();
                class_55.class_56 built = class_55.method_347().rolls(pool.has("rolls") ? pool.get("rolls").getAsInt() : 1);
                for (JsonElement entry : pool.getAsJsonArray("entries")) built.method_351(entry(entry.getAsJsonObject()));
                table.method_336(built);
            }
        }
        return table;
    }

    private static class_79.class_80<?> entry(JsonObject json) {
        String type = json.get("type").getAsString().replace("minecraft:", "");
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
        return switch (type) {
            case "loot_table" -> class_83.builder(class_5321.method_29179(class_7924.field_50079,
                    class_2960.method_60654(json.get("value").getAsString())), weight);
            case "item" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(json.get("name").getAsString()));
                if (item == null) throw new IllegalArgumentException("no such item " + json.get("name"));
                // Each item entry gives exactly one item, because functions such as set_count and
                // any conditions in the JSON are never read; the game applies both.
                yield leaf(weight, out -> out.accept(new class_1799(item, 1)));
            }
            case "empty" -> leaf(weight, out -> { });
            default -> throw new IllegalArgumentException("entry type " + type + " is not in the stand-in game");
        };
    }

    private static class_79.class_80<?> leaf(int weight, Consumer<Consumer<class_1799>> gives) {
        return new Leaf(weight, gives);
    }

    private static final class Leaf extends class_79.class_80<Leaf> {
        private final int weight;
        private final Consumer<Consumer<class_1799>> gives;

        Leaf(int weight, Consumer<Consumer<class_1799>> gives) {
            this.weight = weight;
            this.gives = gives;
        }

        @Override
        public class_79 build() {
            return new class_79(weight) {
                @Override
                public void generate(class_52.Context context, Consumer<class_1799> out) { gives.accept(out); }
            };
        }
    }
}
