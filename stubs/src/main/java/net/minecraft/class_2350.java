// Stand-in for Minecraft's Direction (intermediary class_2350): the six directions, with their offsets.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }

    /** rotateYClockwise: north → east → south → west; up and down stay. */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> this;
        };
    }

    /** The direction with that name ("north"), or null. */
    public static class_2350 byName(String name) {
        for (class_2350 direction : values()) if (direction.name.equals(name)) return direction;
        return null;
    }

    @Override public String toString() { return name; }
}
