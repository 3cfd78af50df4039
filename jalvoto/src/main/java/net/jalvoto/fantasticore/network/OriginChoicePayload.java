/*
 * Carries a single boolean, orb. CODEC encodes just that one field and rebuilds the record through
 * its constructor, and TYPE ties the payload to the mod's "origin_choice" id.
 */
package net.jalvoto.fantasticore.network;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;

public record OriginChoicePayload(boolean orb) implements class_8710 {

    public static final class_8710.class_9154<OriginChoicePayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("origin_choice"));

    public static final class_9139<class_2540, OriginChoicePayload> CODEC =
            class_9139.method_56434(class_9135.field_48547, OriginChoicePayload::orb, OriginChoicePayload::new);

    /**
     * Every instance reports the same static TYPE.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
