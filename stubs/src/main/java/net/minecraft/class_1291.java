// Stand-in for Minecraft's StatusEffect (intermediary class_1291): a kind of effect, harmful or not.
package net.minecraft;

public class class_1291 {
    private final boolean harmful;

    public class_1291(boolean harmful) { this.harmful = harmful; }

    public boolean harmful() { return harmful; }
}
