package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

/**
        Where a player stands on an errand with someone, as worked out by Errands.between
 */
public enum ErrandState implements class_3542 {
    NONE("none"),
    OFFERED("offered"),
    RUNNING("running"),
    READY("ready"),
    SETTLED("settled");

    /**
     * Written and read by the lower-case names given below, not the constant names, so changing
     * one changes what is read back.
     */
    public static final Codec<ErrandState> CODEC = class_3542.method_28140(ErrandState::values);

    private final String name;

    ErrandState(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
