/*
 * Carries per-player origin ids and skin choices keyed by UUID, plus a full flag. CODEC writes the
 * origin map, then the skin map, then the flag. It decodes both maps into HashMaps.
 */
package net.jalvoto.fantasticore.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.origin.SkinChoice;

/**
 * Origin ids and skin choices by player UUID.
 */
public record PlayerOriginsPayload(
        Map<UUID, class_2960> players, Map<UUID, SkinChoice> skins, boolean full
) implements class_8710 {

    public static final class_8710.class_9154<PlayerOriginsPayload> TYPE =
            new class_8710.class_9154<>(Fantasticore.id("player_origins"));

    /** Id standing for "no origin". */
    public static final class_2960 NONE = Fantasticore.id("none");

    /**
     * The three codec and getter pairs fix the wire order, so reordering them changes the format
     * on both ends. Both maps share one UUID key codec, and decoded maps are mutable HashMaps.
     */
    public static final class_9139<class_2540, PlayerOriginsPayload> CODEC =
            class_9139.method_56436(
                    class_9135.method_56377(HashMap::new, class_4844.field_48453, class_2960.field_48267),
                    PlayerOriginsPayload::players,
                    class_9135.method_56377(HashMap::new, class_4844.field_48453, SkinChoice.STREAM_CODEC),
                    PlayerOriginsPayload::skins,
                    class_9135.field_48547, PlayerOriginsPayload::full,
                    PlayerOriginsPayload::new
            );

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
