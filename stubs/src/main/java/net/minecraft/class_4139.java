// Stand-in for Minecraft's VillageGossipType (intermediary class_4139): kinds of gossip and how much each weighs in reputation.
package net.minecraft;

import com.mojang.serialization.Codec;

public enum class_4139 implements class_3542 {
    MAJOR_NEGATIVE("major_negative", -5),
    MINOR_NEGATIVE("minor_negative", -1),
    field_18426("minor_positive", 1),
    MAJOR_POSITIVE("major_positive", 5),
    TRADING("trading", 1);

    public static final Codec<class_4139> field_41672 = class_3542.method_28140(class_4139::values);

    private final String key;
    public final int weight;

    class_4139(String key, int weight) {
        this.key = key;
        this.weight = weight;
    }

    @Override public String method_15434() { return key; }
}
