// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the project names.
package net.minecraft;

public final class class_2398 {
    public static final class_2394 field_11211 = new class_2394(class_2960.method_60656("happy_villager"));

    private class_2398() {}
}
