package net.jalvoto.rpgdialogue.network;

import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * One murmured line going out to a player: the speaking entity's id, the
 * line, and the size it is shown at.
 */
public record MurmurPayload(int speaker, class_2561 line, float size) implements class_8710 {
    /**
     * The channel id both sides must register this payload under.
     */
    public static final class_8710.class_9154<MurmurPayload> ID =
            new class_8710.class_9154<>(RpgDialogue.id("murmur"));

    /**
     * Fields go on the wire as speaker, line, then size, and are read back in that order.
     */
    public static final class_9139<class_9129, MurmurPayload> CODEC = class_9139.method_56436(
            class_9135.field_48550, MurmurPayload::speaker,
            class_8824.field_48540, MurmurPayload::line,
            class_9135.field_48552, MurmurPayload::size,
            MurmurPayload::new
    );

    /**
     * Defaults to size 1, the smallest size speak allows.
     */
    public MurmurPayload(int speaker, class_2561 line) {
        this(speaker, line, 1f);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
