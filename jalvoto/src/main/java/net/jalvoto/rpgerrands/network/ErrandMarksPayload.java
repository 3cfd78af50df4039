/*
 * Sends a map from integer keys to errand states as a network payload, with a fixed identifier and
 * a codec that writes the map entry by entry.
 */
package net.jalvoto.rpgerrands.network;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandState;

public record ErrandMarksPayload(Map<Integer, ErrandState> marks) implements class_8710 {

    /**
     * The identifier joins the mod id with a fixed path.
     */
    public static final class_8710.class_9154<ErrandMarksPayload> ID = new class_8710.class_9154<>(class_2960.method_60655(RpgErrands.MOD_ID,
            "errand_marks"));
    // Each state is sent as a single byte holding its ordinal
    private static final class_9139<ByteBuf, ErrandState> STATE = class_9135.field_48548
            .method_56432(index -> ErrandState.values()[index.byteValue()], state -> (byte) state.ordinal());
    /**
     * Encoding reads the map through the marks accessor, and decoding fills a new HashMap before
     * passing it to the constructor.
     */
    public static final class_9139<class_9129, ErrandMarksPayload> CODEC = class_9139.method_56434(
            class_9135.method_56377(HashMap::new, class_9135.field_48550, STATE),
            ErrandMarksPayload::marks,
            ErrandMarksPayload::new);

    /**
     * Every instance returns the shared ID constant.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
