// Stand-in for Minecraft's EntityRenderer (intermediary class_897): draws nothing but an entity's name label.
package net.minecraft;

public class class_897<T extends class_1297> {
    /** Draws the entity; the matrices sit at its feet. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 buffers, int light) {
        if (method_3921(entity)) method_3926(entity, entity.method_5476(), matrices, buffers, light, tickDelta);
    }

    /** Whether the entity shows a name label: when it has a custom name. */
    protected boolean method_3921(T entity) { return entity.method_16914(); }

    /** The name label, half a block over the entity's head, facing the camera. */
    protected void method_3926(T entity, class_2561 name, class_4587 matrices, class_4597 buffers, int light, float tickDelta) {
        class_327 font = class_310.method_1551().field_1772;
        matrices.method_22903();
        matrices.method_46416(0, entity.method_17682() + 0.5f, 0);
        matrices.method_22907(class_310.method_1551().camera().method_23767());
        matrices.method_22905(0.025f, -0.025f, 0.025f);
        font.method_30882(name, -font.method_27525(name) / 2f, 0, 0xFFFFFFFF, false,
                matrices.method_23760().method_23761(), buffers, class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }
}
