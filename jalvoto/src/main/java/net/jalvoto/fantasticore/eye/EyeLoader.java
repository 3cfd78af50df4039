package net.jalvoto.fantasticore.eye;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.jalvoto.fantasticore.Fantasticore;

/**
 * Reads eyes from the "eyes" data folder and hands them to Eyes.
 */
public final class EyeLoader extends class_4309 {

    public static final class_2960 ID = Fantasticore.id("eyes");
    public static final EyeLoader INSTANCE = new EyeLoader();

    private EyeLoader() {
        // A file's path, without the folder and extension, becomes the eye id.
        super(new Gson(), "eyes");
    }

    /**
     * This runs on every reload, and the complete sorted list is handed to Eyes in one call.
     */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> files, class_3300 manager, class_3695 profiler) {
        List<Eye> eyes = new ArrayList<>();

        for (Map.Entry<class_2960, JsonElement> file : files.entrySet()) {
            class_2960 id = file.getKey();
            Optional<Raw> parsed = Raw.CODEC
                    .parse(JsonOps.INSTANCE, file.getValue())
                    .resultOrPartial(error -> Fantasticore.LOGGER.error("Could not read eye {}: {}", id, error));

            // A bad file is skipped rather than failing the reload, so the other eyes still load.
            parsed.ifPresent(raw -> eyes.add(new Eye(id, raw.order(), raw.deed())));
        }

        // By order, then by id string, as origins are.
        eyes.sort(Comparator
                .comparingInt(Eye::order)
                .thenComparing(eye -> eye.id().toString()));

        Eyes.set(eyes);
        Fantasticore.LOGGER.info("Loaded {} eyes", eyes.size());
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        // This reuses the parent's file reading and JSON parsing.
        return super.method_20731(manager, profiler);
    }

    private record Raw(int order, class_2960 deed) {
        /**
         * The deed is the id of the entity type whose death earns the eye; order defaults to 0.
         */
        static final Codec<Raw> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.optionalFieldOf("order", 0).forGetter(Raw::order),
                class_2960.field_25139.fieldOf("deed").forGetter(Raw::deed)
        ).apply(instance, Raw::new));
    }
}
