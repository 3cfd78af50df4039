// Stand-in for Minecraft's BlockPos (intermediary class_2338): integer block coordinates.
package net.minecraft;

import java.util.List;

import com.mojang.serialization.Codec;

/**
 * Unlike Minecraft's BlockPos, whose codec goes through an int stream and so is stored in NBT as
 * an int array, this codec writes a list of ints, which NBT stores as a list.
 */
public record class_2338(int x, int y, int z) {
    /** Written as [x, y, z]. */
    public static final Codec<class_2338> field_25064 = Codec.INT.listOf(3, 3)
            .xmap(xyz -> new class_2338(xyz.get(0), xyz.get(1), xyz.get(2)), pos -> List.of(pos.x, pos.y, pos.z));

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** add. */
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }

    /** offset(direction, distance). */
    public class_2338 method_10079(class_2350 direction, int distance) {
        return method_10069(direction.method_10148() * distance, direction.method_10164() * distance, direction.method_10165() * distance);
    }

    /** Squared distance between the two positions. */
    public double method_10262(class_2338 o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public static class_2338 method_49638(class_243 at) { return ofFloored(at.field_1352, at.field_1351, at.field_1350); }
}
