// Stand-in for Minecraft's ModelPart (intermediary class_630): cuboids and named children, with a rotation.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class class_630 {
    /** A box, in model pixels (Cuboid). */
    public static final class class_628 {
        public final float field_3645, field_3644, field_3643; // min x, y, z
        public final float field_3648, field_3647, field_3646; // max x, y, z

        public class_628(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            field_3645 = minX; field_3644 = minY; field_3643 = minZ;
            field_3648 = maxX; field_3647 = maxY; field_3646 = maxZ;
        }
    }

    /** Visited with the pose, the part's path, the cuboid's index and the cuboid. */
    @FunctionalInterface
    public interface class_6229 {
        void visit(class_4587.class_4665 pose, String path, int index, class_628 cuboid);
    }

    /** Rotation about x, y and z, in radians (pitch, yaw, roll). */
    public float field_3654, field_3675, field_3674;
    private final List<class_628> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<class_628> cuboids, Map<String, class_630> children) {
        this.cuboids = List.copyOf(cuboids);
        this.children = Map.copyOf(children);
    }

    public boolean method_41919(String name) { return children.containsKey(name); }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Every cuboid of this part and its children, each under its part's rotation. */
    public void method_35745(class_4587 matrices, class_6229 visitor) { visit(matrices, visitor, ""); }

    private void visit(class_4587 matrices, class_6229 visitor, String path) {
        matrices.method_22903();
        matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        for (int i = 0; i < cuboids.size(); i++) visitor.visit(matrices.method_23760(), path, i, cuboids.get(i));
        children.forEach((name, child) -> child.visit(matrices, visitor, path.isEmpty() ? name : path + "/" + name));
        matrices.method_22909();
    }
}
