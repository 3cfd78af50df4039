/*
 * Reads JSON files from the "origins" data folder and decodes each one through the Raw codecs.
 * Files that fail to parse, or that are limited to other loaders, are dropped. The rest are
 * resolved into Origin records, sorted and passed to Origins.set. method_18789 collects the file
 * map through the superclass, and method_18788 passes that map to apply. resolve turns raw ids
 * into registry holders and tag keys, leaving out unknown attributes and invalid damage keys.
 */
package net.jalvoto.fantasticore.origin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.jalvoto.fantasticore.Fantasticore;

/**
 * Reads origins from the "origins" data folder, resolves them and hands them to Origins.
 */
public final class OriginLoader extends class_4309 {

    /**
     * The folder name given to the superclass is the separate plain string "origins".
     */
    public static final class_2960 ID = Fantasticore.id("origins");
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final OriginLoader INSTANCE = new OriginLoader();

    private OriginLoader() {
        super(new Gson(), "origins");
    }

    /**
     * Each call builds the list from scratch and hands all of it to Origins.set in a single call.
     */
    protected void apply(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        List<Origin> origins = new ArrayList<>();

        for (Map.Entry<class_2960, JsonElement> file : files.entrySet()) {
            class_2960 id = file.getKey();

            // resultOrPartial logs the error and still returns a value when the codec can recover
            // a partial result. Only a complete failure gives an empty Optional and skips the
            // file.
            Optional<Raw> parsed = Raw.CODEC
                    .parse(JsonOps.INSTANCE, file.getValue())
                    .resultOrPartial(error -> Fantasticore.LOGGER.error("Could not read origin {}: {}", id, error));

            if (parsed.isEmpty()) {
                continue;
            }

            Raw raw = parsed.get();

            // An origin listing loaders is skipped on every other loader.
            if (!raw.loaders().isEmpty() && !raw.loaders().contains(Fantasticore.LOADER)) {
                // This is reached only for a non-empty loaders list that lacks
                // Fantasticore.LOADER. An empty list, which is the default, lets the origin load
                // everywhere.
                continue;
            }

            origins.add(resolve(id, raw));
        }

        // Sorts by order and breaks ties with the full id string, so the result doesn't depend on
        // map iteration. For example, mod:b and mod:a both at order 0 come out as mod:a then
        // mod:b, and anything at order -1 goes before both.
        origins.sort(Comparator
                .comparingInt(Origin::order)
                .thenComparing(origin -> origin.id().toString()));

        Origins.set(origins);
        Fantasticore.LOGGER.info("Loaded {} origins", origins.size());
    }

    /** Turns the raw ids into registry references; unknown attributes are left out. */
    private static Origin resolve(class_2960 id, Raw raw) {
        // Stays NONE, with empty lists and a bonus of 0, when the file has no specialty object.
        Origin.Specialty specialty = Origin.Specialty.NONE;

        if (raw.specialty().isPresent()) {
            RawSpecialty spec = raw.specialty().get();

            // Unknown weapon classes are only warned about. They are still copied into the
            // specialty's class list below.
            for (String type : spec.classes()) {
                if (!WeaponClasses.ORDER.contains(type)) {
                    Fantasticore.LOGGER.warn("Origin {}: no weapon class {}", id, type);
                }
            }

            List<class_6880<class_1320>> schools = new ArrayList<>();

            // Schools that name no registered attribute are dropped without a warning.
            for (class_2960 school : spec.schools()) {
                attribute(school).ifPresent(schools::add);
            }

            // Keeps only the icon ids for which class_7923.field_41178.method_10250 returns true.
            // The rest are dropped without a warning.
            List<class_2960> icons = spec.icons().stream()
                    .filter(class_7923.field_41178::method_10250).toList();

            specialty = new Origin.Specialty(
                    List.copyOf(spec.classes()), List.copyOf(schools), spec.bonus(), icons
            );
        }

        List<Origin.Bonus> bonuses = new ArrayList<>();

        // A bonus whose attribute id doesn't resolve is skipped without a log entry.
        for (RawBonus bonus : raw.attributes()) {
            attribute(bonus.attribute()).ifPresent(attr ->
                    bonuses.add(new Origin.Bonus(attr, bonus.amount(), bonus.operation()))
            );
        }

        List<Origin.Resistance> damageTaken = new ArrayList<>();

        for (Map.Entry<String, Float> entry : raw.damageTaken().entrySet()) {
            // Keys must be tags, such as "#minecraft:is_fire". Plain ids and malformed tag ids are
            // warned about and skipped.
            if (!entry.getKey().startsWith("#") || class_2960.method_12829(entry.getKey().substring(1)) == null) {
                Fantasticore.LOGGER.warn("Origin {}: damage_taken key {} must be a #tag", id, entry.getKey());
                continue;
            }

            // The leading '#' is removed, so "#minecraft:is_fire" becomes the tag id
            // minecraft:is_fire. The same substring that passed the null check above is parsed
            // again here.
            damageTaken.add(new Origin.Resistance(
                    class_6862.method_40092(class_7924.field_42534, class_2960.method_60654(entry.getKey().substring(1))),
                    entry.getValue()
            ));
        }

        // EnumSet.copyOf throws on an empty list, which is why there is a separate empty branch.
        // Copying into a set also merges duplicate perks, so listing a perk twice has no extra
        // effect.
        Set<Perk> perks = raw.perks().isEmpty() ? Set.of() : Set.copyOf(EnumSet.copyOf(raw.perks()));

        // pros and cons are passed on as the codec produced them, without a copy.
        return new Origin(
                id, raw.order(), raw.scale(), specialty,
                List.copyOf(bonuses), List.copyOf(damageTaken),
                raw.hunger(), perks, raw.pros(), raw.cons()
        );
    }

    /** Looks up an attribute holder by id in the built-in attribute registry. */
    private static Optional<class_6880<class_1320>> attribute(class_2960 id) {
        // An id that isn't in class_7923.field_41190 gives an empty Optional. The cast only
        // changes the holder's static type.
        return class_7923.field_41190
                .method_40264(class_5321.method_29179(class_7924.field_41251, id))
                .map(h -> (class_6880<class_1320>) h);
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> preparations, class_3300 manager, class_3695 profiler) {
        // Receives the map built by method_18789 and leaves all the work to apply.
        apply(preparations, manager, profiler);
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        // Collects the folder's files through the superclass's method_20731.
        return super.method_20731(manager, profiler);
    }

    /**
     * Mirrors an origin file with its defaults: order 0, scale 1, hunger 1, no specialty, and
     * empty lists and maps. The JSON keys for attributes and damage are "attributes" and
     * "damage_taken".
     */
    private record Raw(
            int order, List<String> loaders, float scale,
            Optional<RawSpecialty> specialty, List<RawBonus> attributes, Map<String, Float> damageTaken,
            float hunger, List<Perk> perks, List<String> pros, List<String> cons
    ) {
        static final Codec<Raw> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.optionalFieldOf("order", 0).forGetter(Raw::order),
                Codec.STRING.listOf().optionalFieldOf("loaders", List.of()).forGetter(Raw::loaders),
                Codec.FLOAT.optionalFieldOf("scale", 1f).forGetter(Raw::scale),
                RawSpecialty.CODEC.optionalFieldOf("specialty").forGetter(Raw::specialty),
                RawBonus.CODEC.listOf().optionalFieldOf("attributes", List.of()).forGetter(Raw::attributes),
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("damage_taken", Map.of()).forGetter(Raw::damageTaken),
                Codec.FLOAT.optionalFieldOf("hunger", 1f).forGetter(Raw::hunger),
                Perk.CODEC.listOf().optionalFieldOf("perks", List.of()).forGetter(Raw::perks),
                Codec.STRING.listOf().optionalFieldOf("pros", List.of()).forGetter(Raw::pros),
                Codec.STRING.listOf().optionalFieldOf("cons", List.of()).forGetter(Raw::cons)
        ).apply(instance, Raw::new));
    }

    /**
     * A specialty written without "bonus" gets 0.1, unlike Specialty.NONE, whose bonus is 0.
     */
    private record RawSpecialty(List<String> classes, List<class_2960> schools, float bonus, List<class_2960> icons) {
        static final Codec<RawSpecialty> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.listOf().optionalFieldOf("classes", List.of()).forGetter(RawSpecialty::classes),
                class_2960.field_25139.listOf().optionalFieldOf("schools", List.of()).forGetter(RawSpecialty::schools),
                Codec.FLOAT.optionalFieldOf("bonus", 0.1f).forGetter(RawSpecialty::bonus),
                class_2960.field_25139.listOf().optionalFieldOf("icons", List.of()).forGetter(RawSpecialty::icons)
        ).apply(instance, RawSpecialty::new));
    }

    /**
     * "attribute" and "amount" are required, so an entry missing either one fails to decode.
     * "operation" falls back to class_1322.class_1323.field_6328.
     */
    private record RawBonus(class_2960 attribute, double amount, class_1322.class_1323 operation) {
        static final Codec<RawBonus> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_2960.field_25139.fieldOf("attribute").forGetter(RawBonus::attribute),
                Codec.DOUBLE.fieldOf("amount").forGetter(RawBonus::amount),
                class_1322.class_1323.field_45742.optionalFieldOf("operation", class_1322.class_1323.field_6328).forGetter(RawBonus::operation)
        ).apply(instance, RawBonus::new));
    }
}
