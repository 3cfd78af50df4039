// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597); class_4598 (Immediate) records what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Something drawn into a provider: text, or a textured quad; {@code at} is in the provider's space. */
    record Drawn(String kind, String what, Vector3f at, int argb) {}

    /** Batches draws per layer; {@link #method_22993()} draws (records) them. */
    class class_4598 implements class_4597 {
        private final List<Drawn> pending = new ArrayList<>();
        private final List<Drawn> drawn = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) { return new Quads(layer); }

        /** Text laid at {@code at} (called by the text renderer). */
        public void text(String text, Vector3f at, int argb) { pending.add(new Drawn("text", text, at, argb)); }

        /** An item model drawn at {@code at} (an item display's stack). */
        public void item(String item, Vector3f at) { pending.add(new Drawn("icon", item, at, -1)); }

        public void method_22993() { drawn.addAll(pending); pending.clear(); }

        public void method_37104() { method_22993(); }

        /** Everything drawn so far, oldest first; the record is emptied. */
        public List<Drawn> takeDrawn() {
            method_22993();
            List<Drawn> out = List.copyOf(drawn);
            drawn.clear();
            return out;
        }

        /** Collects vertices; each four make a quad, recorded at their centre. */
        private final class Quads implements class_4588 {
            private final class_1921 layer;
            private final Vector3f sum = new Vector3f();
            private int corners;
            private int argb = -1;

            Quads(class_1921 layer) { this.layer = layer; }

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                sum.add(matrix.transformPosition(new Vector3f(x, y, z)));
                if (++corners == 4) {
                    pending.add(new Drawn("icon", String.valueOf(layer.texture()), new Vector3f(sum).div(4), argb));
                    sum.zero();
                    corners = 0;
                }
                return this;
            }

            @Override public class_4588 method_39415(int argb) { this.argb = argb; return this; }
            @Override public class_4588 method_22913(float u, float v) { return this; }
            @Override public class_4588 method_60803(int light) { return this; }
        }
    }
}
