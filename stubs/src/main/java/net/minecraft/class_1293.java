// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): an effect with time left and strength.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, particles, icon;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public class_1293(class_6880<class_1291> effect, int duration) { this(effect, duration, 0, false, true, true); }

    public class_6880<class_1291> effect() { return effect; }
    public int duration() { return duration; }
    public int amplifier() { return amplifier; }
    public boolean visible() { return particles && icon; }

    /** One tick passes; false once it has run out. */
    boolean tickDown() { return --duration > 0; }
}
