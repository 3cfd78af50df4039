// Stand-in for Minecraft's Camera (intermediary class_4184): where the view is and which way it faces.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    /** Puts the camera at the entity's eyes, facing along its yaw and pitch (degrees). */
    public void update(class_1297 entity, float yaw, float pitch) {
        pos = new class_243(entity.method_23317(), entity.method_23320(), entity.method_23321());
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
    }

    public class_243 method_19326() { return pos; }

    public Quaternionf method_23767() { return rotation; }
}
