package net.jalvoto.fantasticore.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.class_1046;
import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3518;
import net.minecraft.class_8685;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.origin.OriginView;
import net.jalvoto.fantasticore.origin.SkinChoice;

import org.jetbrains.annotations.Nullable;

/**
 * The skin variants of an origin, and the way one is worn. An origin comes with
 * a <code>male</code> and a <code>female</code> folder of textures under
 * <code>textures/entity/origin/&lt;origin&gt;/</code>; a file whose path holds
 * <code>/slim/</code> is worn on the slim arms, the rest on the wide ones. When
 * a folder has no bundled textures, the variants are read from
 * <code>links.json</code> beside it instead, as hashes of textures downloaded
 * from the Minecraft texture server.
 *
 * <p>
 * A variant replaces the player's own texture and arm model, keeping his cape,
 * elytra and the rest of his skin. A texture still downloading leaves the
 * player wearing his own skin.
 */
public final class OriginSkins {
    /** Where the bundled variants sit. */
    private static final String FOLDER = "textures/entity/origin/";

    private static final String TEXTURE_SERVER = "https://textures.minecraft.net/texture/";
    private static final Pattern HASH = Pattern.compile("[0-9a-f]{32,64}");

    /** A texture, the hash to download it by (null when bundled), and its arm model. */
    private record Preset(class_2960 texture, @Nullable String hash, class_8685.class_7920 arms) {
    }

    /** The variants of an origin — either list may be empty. */
    private record Presets(List<Preset> male, List<Preset> female) {
    }

    private static final Map<class_2960, Presets> found = new ConcurrentHashMap<>();
    private static final Set<String> started = ConcurrentHashMap.newKeySet();
    /** Hashes whose download finished. */
    private static final Set<String> downloaded = ConcurrentHashMap.newKeySet();

    private OriginSkins() {
    }

    /**
     * The skin to draw <var>player</var> with, given his own {@code own}. The
     * player's origin picks a variant by his UUID; where he has no origin,
     * chose to keep his own skin, the origin has no variants, or the variant's
     * texture is not downloaded yet, his own skin holds.
     */
    public static class_8685 of(UUID player, class_8685 own) {
        OriginView origin = ClientOrigins.of(player);
        if (origin == null || ClientOrigins.skin(player) == SkinChoice.OWN)
            return own;
        Presets presets = presets(origin);
        // An empty male list forces the female list, even when that is empty too. Otherwise the
        // female list is used only when the player is female by choice or by slim arms and that
        // list has entries, so a missing female set falls back to male.
        boolean female = presets.male().isEmpty() || female(player, own) && !presets.female().isEmpty();
        List<Preset> skins = female ? presets.female() : presets.male();
        if (skins.isEmpty())
            return own;
        // floorMod keeps the index in range for negative hash codes: with a hashCode of -7 and 3
        // variants it gives 2, where % would give -1. The same UUID keeps the same variant for as
        // long as the list order is unchanged.
        Preset preset = skins.get(Math.floorMod(player.hashCode(), skins.size()));
        // Bundled variants have no hash and are always ready.
        if (preset.hash() != null && !ready(preset))
            return own;
        // Only the texture and arm model come from the variant. Every other part is carried over
        // from own.
        return new class_8685(preset.texture(), null, own.comp_1627(), own.comp_1628(), preset.arms(),
                own.comp_1630());
    }

    /** Starts downloading the linked textures of the given origins. */
    public static void preload(List<OriginView> origins) {
        for (OriginView origin : origins) {
            Presets presets = presets(origin);
            for (List<Preset> skins : List.of(presets.male(), presets.female()))
                for (Preset preset : skins)
                    if (preset.hash() != null)
                        ready(preset);
        }
    }

    /**
     * Whether a player wears the female variant: his choice, or on automatic,
     * whether his own skin uses slim arms.
     */
    public static boolean female(UUID player, class_8685 own) {
        SkinChoice choice = ClientOrigins.skin(player);
        return choice == SkinChoice.AUTO
                ? own.comp_1629() == class_8685.class_7920.field_41122
                : choice == SkinChoice.FEMALE;
    }

    /** Whether an origin ships any variants to preview or wear. */
    public static boolean hasSkins(OriginView origin) {
        Presets presets = presets(origin);
        return !presets.male().isEmpty() || !presets.female().isEmpty();
    }

    /** Whether both variants exist, making the choice between them meaningful. */
    public static boolean hasBothVariants(OriginView origin) {
        Presets presets = presets(origin);
        return !presets.male().isEmpty() && !presets.female().isEmpty();
    }

    /**
     * Forgets the listing, so a reload finds the variants anew. Finished
     * downloads are kept; unfinished ones may be asked for again.
     */
    public static void clear() {
        found.clear();
        started.retainAll(downloaded);
    }

    /**
     * Whether the variant's texture is downloaded, starting the download on the
     * render thread when it has not been asked for yet. Downloads are cached on
     * disk by hash.
     */
    private static boolean ready(Preset preset) {
        String hash = preset.hash();
        if (downloaded.contains(hash))
            return true;
        // The thread check comes before started.add, so a call off the render thread never claims
        // a hash it cannot download. A later render-thread call starts it instead.
        if (RenderSystem.isOnRenderThread() && started.add(hash)) {
            class_310 mc = class_310.method_1551();
            // The file is named by hash, so origins linking the same hash share one cached file,
            // as they share the texture id "origin_skin/" + hash.
            File cache = mc.field_1697.toPath().resolve("fantasticore/skins/" + hash + ".png").toFile();
            mc.method_1531().method_4616(
                    preset.texture(),
                    new class_1046(cache, TEXTURE_SERVER + hash, class_1068.method_4649(), true,
                            () -> downloaded.add(hash)));
        }
        // A download in flight or just requested reports false until its callback adds the hash to
        // downloaded.
        return false;
    }

    private static Presets presets(OriginView origin) {
        // Each origin's listing, even an empty one, is built once and kept until clear(). Frequent
        // callers therefore do not rescan resources.
        return found.computeIfAbsent(origin.id(),
                id -> new Presets(list(id, "male"), list(id, "female")));
    }

    private static List<Preset> list(class_2960 origin, String variant) {
        // The listing is filtered to the origin's own namespace, and sorted so the UUID-based
        // index picks the same file every time.
        List<Preset> bundled = class_310.method_1551().method_1478()
                .method_14488(
                        FOLDER + origin.method_12832() + "/" + variant,
                        file -> file.method_12832().endsWith(".png"))
                .keySet()
                .stream()
                .filter(file -> file.method_12836().equals(origin.method_12836()))
                .sorted()
                .map(file -> new Preset(file, null,
                        file.method_12832().contains("/slim/")
                                ? class_8685.class_7920.field_41122
                                : class_8685.class_7920.field_41123))
                .toList();
        // Bundled textures win outright. links.json is read only when the folder has none, and the
        // two sources are never mixed.
        return bundled.isEmpty() ? links(origin, variant) : bundled;
    }

    /**
     * The linked variants of <var>origin</var>, read from
     * <code>textures/entity/origin/&lt;origin&gt;/links.json</code>: an array per
     * variant whose entries name a texture <code>hash</code> and optionally
     * <code>wide</code> or <code>slim</code> <code>arms</code>.
     */
    private static List<Preset> links(class_2960 origin, String variant) {
        class_2960 file = origin.method_45136(FOLDER + origin.method_12832() + "/links.json");
        Optional<class_3298> resource = class_310.method_1551().method_1478().method_14486(file);
        if (resource.isEmpty())
            return List.of();
        List<Preset> skins = new ArrayList<>();
        try (Reader reader = resource.get().method_43039()) {
            // A variant missing from links.json reads as an empty array.
            JsonArray entries = class_3518.method_15292(JsonParser.parseReader(reader).getAsJsonObject(),
                    variant, new JsonArray());
            for (JsonElement element : entries) {
                JsonObject entry = element.getAsJsonObject();
                String hash = class_3518.method_15265(entry, "hash");
                // Any arms value other than "slim", or none, gives wide arms.
                class_8685.class_7920 arms = class_3518.method_15253(entry, "arms", "wide").equals("slim")
                        ? class_8685.class_7920.field_41122
                        : class_8685.class_7920.field_41123;
                // The hash must be 32 to 64 lowercase hex digits, since it goes into a file name,
                // a URL and a texture id. Entries that fail are skipped with a warning, and the
                // rest are kept.
                if (HASH.matcher(hash).matches())
                    skins.add(new Preset(Fantasticore.id("origin_skin/" + hash), hash, arms));
                else
                    Fantasticore.LOGGER.warn("{}: {} is not a texture hash", file, hash);
            }
        } catch (IOException | RuntimeException e) {
            // Malformed JSON, a non-object entry or a missing hash ends reading here. Entries
            // added before the failure are still returned.
            Fantasticore.LOGGER.warn("Could not read {}: {}", file, e.toString());
        }
        return List.copyOf(skins);
    }
}
