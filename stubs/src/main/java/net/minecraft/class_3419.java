// Stand-in for Minecraft's SoundCategory (intermediary class_3419): which volume slider a sound follows.
package net.minecraft;

public enum class_3419 {
    /** MASTER. */
    field_15250("master"),
    /** NEUTRAL. */
    field_15254("neutral"),
    /** PLAYERS. */
    field_15248("players");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    /** getName. */
    public String method_14840() {
        return name;
    }
}
