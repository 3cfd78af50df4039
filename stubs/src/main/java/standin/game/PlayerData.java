// The stand-in game's player files: a player's persistent attachments (through their codecs), advancements and inventory, written on leave and read back on join.
package standin.game;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PlayerData {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.game");

    private PlayerData() {}

    static Path file(Path gameDir, class_3222 player) {
        // Player files here are JSON named after the player's name. The game itself keeps each
        // player's data as an NBT .dat file named by UUID, and keeps advancements in a separate
        // per-player JSON file.
        return gameDir.resolve("playerdata").resolve(player.name() + ".json");
    }

    /** Writes every persistent attachment the player holds, keyed by the attachment's id. */
    static void save(Path gameDir, class_3222 player) {
        // In this stub only attachments, advancements and inventory slots are written. The game's
        // player save also holds position, health, experience, the ender chest and more.
        JsonObject saved = new JsonObject();
        for (Map.Entry<AttachmentType<?>, Object> held : player.attachments().entrySet()) {
            encode(held.getKey(), held.getValue(), saved);
        }
        saved.add("advancements", ADVANCEMENTS.encodeStart(JsonOps.INSTANCE, player.method_14236().obtained()).getOrThrow());
        saved.add("inventory", inventory(player));
        Path file = file(gameDir, player);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(saved, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <A> void encode(AttachmentType<A> type, Object value, JsonObject into) {
        Codec<A> codec = type.persistenceCodec();
        if (codec == null) return;
        codec.encodeStart(JsonOps.INSTANCE, (A) value)
                .resultOrPartial(error -> LOGGER.warn("Cannot save attachment {}: {}", type.identifier(), error))
                .ifPresent(json -> into.add(type.identifier().toString(), json));
    }

    /** Reads the player's file, if any, back into attachments of the registered types. */
    static void load(Path gameDir, class_3222 player) {
        Path file = file(gameDir, player);
        if (!Files.isRegularFile(file)) return;
        JsonObject saved;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            saved = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Cannot read {}: {}", file, e.toString());
            return;
        }
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            JsonElement json = saved.get(type.identifier().toString());
            if (json != null) decode(type, json, player);
        }
        if (saved.has("advancements")) ADVANCEMENTS.parse(JsonOps.INSTANCE, saved.get("advancements"))
                .resultOrPartial(error -> LOGGER.warn("Cannot read advancements: {}", error))
                .ifPresent(player.method_14236().obtained()::putAll);
        if (saved.has("inventory")) inventory(saved.getAsJsonArray("inventory"), player);
    }

    /** Advancement id → the criteria obtained. */
    private static final Codec<Map<class_2960, java.util.Set<String>>> ADVANCEMENTS = Codec.unboundedMap(class_2960.field_25139,
            Codec.STRING.listOf().xmap(list -> (java.util.Set<String>) new java.util.HashSet<>(list), set -> List.copyOf(new java.util.TreeSet<>(set))));

    /** The inventory's stacks: slot, item, count and each data component through its codec. */
    private static JsonArray inventory(class_3222 player) {
        JsonArray slots = new JsonArray();
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_7960()) continue;
            JsonObject saved = new JsonObject();
            saved.addProperty("slot", slot);
            saved.addProperty("id", String.valueOf(stack.method_7909()));
            saved.addProperty("count", stack.method_7947());
            JsonObject components = new JsonObject();
            stack.components().forEach((type, value) -> encodeComponent(type, value, components));
            saved.add("components", components);
            slots.add(saved);
        }
        return slots;
    }

    @SuppressWarnings("unchecked")
    private static <T> void encodeComponent(class_9331<T> type, Object value, JsonObject into) {
        type.method_57875().encodeStart(JsonOps.INSTANCE, (T) value).result().ifPresent(json -> into.add(type.id().toString(), json));
    }

    private static void inventory(JsonArray slots, class_3222 player) {
        for (JsonElement element : slots) {
            JsonObject saved = element.getAsJsonObject();
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(saved.get("id").getAsString()));
            if (item == null) continue;
            class_1799 stack = new class_1799(item, saved.get("count").getAsInt());
            for (Map.Entry<String, JsonElement> component : saved.getAsJsonObject("components").entrySet()) {
                class_9331<?> type = class_9334.byId(class_2960.method_60654(component.getKey()));
                if (type != null) decodeComponent(type, component.getValue(), stack);
            }
            player.method_31548().setStack(saved.get("slot").getAsInt(), stack);
        }
    }

    private static <T> void decodeComponent(class_9331<T> type, JsonElement json, class_1799 stack) {
        type.method_57875().parse(JsonOps.INSTANCE, json).result().ifPresent(value -> stack.method_57379(type, value));
    }

    private static <A> void decode(AttachmentType<A> type, JsonElement json, class_3222 player) {
        Codec<A> codec = type.persistenceCodec();
        if (codec == null) return;
        codec.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.warn("Cannot read attachment {}: {}", type.identifier(), error))
                .ifPresent(value -> player.setAttached(type, value));
    }
}
