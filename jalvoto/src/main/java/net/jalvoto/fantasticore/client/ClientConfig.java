/*
 * Keeps the client's skin settings in config/fantasticore.json under the game directory.
 * skinChoice reads the file, creating it with defaults when it is missing, and falls back to AUTO
 * on any read or parse failure. The two setters go through update, which loads the current file
 * (or the defaults), changes one property and rewrites the whole file.
 */
package net.jalvoto.fantasticore.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.origin.SkinChoice;

/** The client-only config file. */
public final class ClientConfig {
	private static final String WEAR_ORIGIN_SKIN = "wear_origin_skin";
	private static final String VARIANT = "origin_skin_variant";

	/** Which skin to wear while you hold an origin. */
	public static SkinChoice skinChoice() {
		Path file = file();
		try {
			if (Files.notExists(file)) {
				write(file, defaults());
				return SkinChoice.AUTO;
			}
			try (Reader reader = Files.newBufferedReader(file)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				JsonElement wear = json.get(WEAR_ORIGIN_SKIN);
				// A false wear flag wins over any variant; a non-boolean value throws and ends up
				// as AUTO through the catch below.
				if (wear != null && !wear.getAsBoolean()) return SkinChoice.OWN;
				JsonElement variant = json.get(VARIANT);
				if (variant == null) return SkinChoice.AUTO;
				// Lower-casing lets "Female" or "MALE" match, while "auto" or any unknown text
				// gives AUTO.
				return switch (variant.getAsString().toLowerCase(Locale.ROOT)) {
					case "male" -> SkinChoice.MALE;
					case "female" -> SkinChoice.FEMALE;
					default -> SkinChoice.AUTO;
				};
			}
		} catch (IOException | RuntimeException reason) {
			Fantasticore.LOGGER.warn("Could not read {}: {}", file, reason.toString());
			return SkinChoice.AUTO;
		}
	}

	/** Writes the skin variant so it survives a restart. */
	public static void setVariant(SkinChoice choice) {
		update(json -> json.addProperty(VARIANT, choice.name().toLowerCase(Locale.ROOT)));
	}

	/** Writes whether the origin skin is worn at all. */
	public static void setWearOriginSkin(boolean wear) {
		update(json -> json.addProperty(WEAR_ORIGIN_SKIN, wear));
	}

	private static void update(Consumer<JsonObject> change) {
		Path file = file();
		try {
			// The defaults are only used when no file exists; an existing file is taken as it
			// stands, so keys it lacks are not filled in.
			JsonObject json = defaults();
			if (Files.exists(file)) {
				try (Reader reader = Files.newBufferedReader(file)) {
					// A file that is not a JSON object throws here, and the change is then dropped
					// with a warning.
					json = JsonParser.parseReader(reader).getAsJsonObject();
				}
			}
			change.accept(json);
			write(file, json);
		} catch (IOException | RuntimeException reason) {
			Fantasticore.LOGGER.warn("Could not write {}: {}", file, reason.toString());
		}
	}

	private static Path file() {
		return class_310.method_1551().field_1697.toPath().resolve("config/fantasticore.json");
	}

	private static JsonObject defaults() {
		JsonObject json = new JsonObject();
		json.addProperty(WEAR_ORIGIN_SKIN, true);
		json.addProperty(VARIANT, "auto");
		return json;
	}

	private static void write(Path file, JsonObject json) throws IOException {
		// Creates the config folder first, since writeString does not.
		Files.createDirectories(file.getParent());
		Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n");
	}

	private ClientConfig() {
	}
}
