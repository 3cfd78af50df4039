/*
 * Wraps one SkinChoice for transport under the "skin_choice" id. Its encoding is just
 * SkinChoice.STREAM_CODEC applied to the choice.
 */
package net.jalvoto.fantasticore.network;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.origin.SkinChoice;

public record SkinChoicePayload(SkinChoice choice) implements class_8710 {

    public static final class_8710.class_9154<SkinChoicePayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("skin_choice"));

    public static final class_9139<class_2540, SkinChoicePayload> CODEC =
            class_9139.method_56434(SkinChoice.STREAM_CODEC, SkinChoicePayload::choice, SkinChoicePayload::new);

    /**
     * Every instance reports the same static TYPE.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
