// The stand-in game's player files: a player's persistent attachments, written through their codecs on leave and read back on join.
package standin.game;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PlayerData {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin.game");

    private PlayerData() {}

    static Path file(Path gameDir, class_3222 player) {
        return gameDir.resolve("playerdata").resolve(player.name() + ".json");
    }

    /** Writes every persistent attachment the player holds, keyed by the attachment's id. */
    static void save(Path gameDir, class_3222 player) {
        JsonObject saved = new JsonObject();
        for (Map.Entry<AttachmentType<?>, Object> held : player.attachments().entrySet()) {
            encode(held.getKey(), held.getValue(), saved);
        }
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
    }

    private static <A> void decode(AttachmentType<A> type, JsonElement json, class_3222 player) {
        Codec<A> codec = type.persistenceCodec();
        if (codec == null) return;
        codec.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LOGGER.warn("Cannot read attachment {}: {}", type.identifier(), error))
                .ifPresent(value -> player.setAttached(type, value));
    }
}
