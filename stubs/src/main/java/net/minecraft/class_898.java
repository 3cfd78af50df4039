// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): finds the renderer for an entity.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_898 {
    /** Every living entity gets one model: a root with an 8-pixel cube for a head. */
    private static final class Body extends class_5597<class_1309> {
        private final class_630 root = new class_630(List.of(), Map.of("head",
                new class_630(List.of(new class_630.class_628(-4, -8, -4, 4, 0, 4)), Map.of())));

        @Override public class_630 method_32008() { return root; }
    }

    private final class_897<class_1297> plain = new class_897<>();
    private final class_922<class_1309, Body> living = new class_922<>(new Body());

    public class_897<?> method_3953(class_1297 entity) { return entity instanceof class_1309 ? living : plain; }

    /** Draws the entity through its renderer; the matrices sit at its feet. */
    @SuppressWarnings("unchecked")
    public void draw(class_1297 entity, class_4587 matrices, class_4597 buffers, float tickDelta) {
        if (entity instanceof class_8113.class_8123 display && buffers instanceof class_4597.class_4598 immediate) {
            // An item display shows its stack's item model where it stands.
            immediate.item(String.valueOf(display.stack().method_7909()),
                    matrices.method_23760().method_23761().transformPosition(new org.joml.Vector3f()));
            return;
        }
        ((class_897<class_1297>) method_3953(entity)).method_3936(entity, 0, tickDelta, matrices, buffers, class_761.FULL_BRIGHT);
    }
}
