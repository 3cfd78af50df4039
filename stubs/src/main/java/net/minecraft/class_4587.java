// Stand-in for Minecraft's MatrixStack (intermediary class_4587): a stack of position matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    /** One level of the stack (MatrixStack.Entry). */
    public static final class class_4665 {
        /**
         * Only the position matrix is kept; Minecraft's entry also carries a normal matrix that
         * scale and rotation update.
         */
        private final Matrix4f position;

        class_4665(Matrix4f position) { this.position = position; }

        public Matrix4f method_23761() { return position; }
    }

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(method_23760().position))); }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("matrix stack popped past its base");
        stack.pop();
    }

    public class_4665 method_23760() { return stack.peek(); }

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    public void method_46416(float x, float y, float z) { method_23760().position.translate(x, y, z); }

    public void method_22905(float x, float y, float z) { method_23760().position.scale(x, y, z); }

    public void method_22907(Quaternionf rotation) { method_23760().position.rotate(rotation); }

    public void method_34425(Matrix4f matrix) { method_23760().position.mul(matrix); }
}
