// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656): whether a player is flying.
package net.minecraft;

public class class_1656 {
    /** flying. */
    public boolean field_7479;
}
