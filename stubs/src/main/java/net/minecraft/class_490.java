// Stand-in for Minecraft's InventoryScreen (intermediary class_490): only its static entity drawing, recorded.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 {
    /**
     * Draws {@code entity} at (x, y), {@code size} pixels a block: recorded in the context, then handed
     * to its renderer (which may draw its name label into the context's buffers).
     */
    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation,
                                    Quaternionf rotation, Quaternionf cameraRotation, class_1309 entity) {
        context.entity(entity, x, y, size);
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_22904(x, y, 50);
        matrices.method_22905(size, size, -size);
        matrices.method_46416(translation.x, translation.y, translation.z);
        matrices.method_22907(rotation);
        class_310.method_1551().method_1561().draw(entity, matrices, context.buffers(), 1.0f);
        matrices.method_22909();
        context.buffers().method_22993();
    }
}
