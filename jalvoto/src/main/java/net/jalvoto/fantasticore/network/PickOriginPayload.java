/*
 * Carries an optional origin id. CODEC wraps the id codec in an optional codec, so an empty
 * Optional comes back as empty after a round trip rather than as some id.
 */
package net.jalvoto.fantasticore.network;

import java.util.Optional;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;

/**
 * An empty origin is a value the codec accepts, separate from any real id.
 */
public record PickOriginPayload(Optional<class_2960> origin) implements class_8710 {

    public static final class_8710.class_9154<PickOriginPayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("pick_origin"));

    public static final class_9139<class_2540, PickOriginPayload> CODEC =
            class_9139.method_56434(
                    class_9135.method_56382(class_2960.field_48267), PickOriginPayload::origin,
                    PickOriginPayload::new
            );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
