package net.jalvoto.rpgdialogue.client;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class WorldIcon {

    /**
     * Draws {@code texture} as a single-quad billboard, centred on the point {@code lift} above the
     * pivot.
     *
     * <p>Oriented like {@link FloatingText}: the angle is given by the caller and the pose is left
     * exactly where it was found.
     */
    public static void draw(
        class_4587 pose,
        Quaternionf facing,
        class_2960 texture,
        float lift,
        float size,
        int argb,
        int light,
        class_4597 buffers
    ) {
        // Alpha zero draws nothing either way.
        if (argb >>> 24 == 0) return;

        // This matches the pop at the end, so the pose comes back unchanged.
        pose.method_22903();
        pose.method_46416(0, lift, 0);
        pose.method_22907(facing);
        // The flipped y puts the texture's v = 0 row at the top in the world, as with
        // FloatingText.
        pose.method_22905(size, -size, size);

        Matrix4f where = pose.method_23760().method_23761();

        // Two passes, as FloatingText draws its text: once see-through, once normally.
        quad(buffers.getBuffer(class_1921.method_23030(texture)), where, argb, light);
        // The see-through pass goes first and the normal pass second, the same order FloatingText
        // uses.
        quad(buffers.getBuffer(class_1921.method_23028(texture)), where, argb, light);

        pose.method_22909();
    }

    private static void quad(class_4588 face, Matrix4f where, int argb, int light) {
        // A unit square centred on the pivot, so size is the edge length in blocks. The corners go
        // around in order, with u and v running 0 to 1.
        corner(face, where, -0.5f, -0.5f, 0, 0, argb, light);
        corner(face, where, -0.5f, 0.5f, 0, 1, argb, light);
        corner(face, where, 0.5f, 0.5f, 1, 1, argb, light);
        corner(face, where, 0.5f, -0.5f, 1, 0, argb, light);
    }

    private static void corner(
        class_4588 face,
        Matrix4f where,
        float x, float y,
        float u, float v,
        int argb,
        int light
    ) {
        face.method_22918(where, x, y, 0)
            .method_39415(argb)
            .method_22913(u, v)
            .method_60803(light);
    }

    private WorldIcon() {}
}
