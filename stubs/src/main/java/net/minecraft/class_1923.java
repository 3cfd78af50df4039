// Stand-in for Minecraft's ChunkPos (intermediary class_1923): a 16x16 column's coordinates.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(Math.floorDiv(pos.x(), 16), Math.floorDiv(pos.z(), 16));
    }
}
