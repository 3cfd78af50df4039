/*
 * Tells one client that it just earned the given eye; EyeDeeds.earn sends it after Eyes.grant
 * succeeds, before the eye starts flying.
 */
package net.jalvoto.fantasticore.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;

/** The receiving player has just earned this eye. */
public record EyeEarnedPayload(class_2960 eye) implements class_8710 {

    public static final class_8710.class_9154<EyeEarnedPayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("eye_earned"));

    /**
     * The payload is written as that single id and read back into a new payload.
     */
    public static final class_9139<class_2540, EyeEarnedPayload> CODEC =
            class_9139.method_56434(class_2960.field_48267, EyeEarnedPayload::eye, EyeEarnedPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
