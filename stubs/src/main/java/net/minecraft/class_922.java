// Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): an entity renderer with a model.
package net.minecraft;

public class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    private final M model;

    public class_922(M model) { this.model = model; }

    public M method_4038() { return model; }

    /** The renderer's own scale step on the pose; none here. */
    protected void method_4042(T entity, class_4587 matrices, float tickDelta) {}

}
