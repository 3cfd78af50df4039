// Stand-in for Minecraft's EntityNavigation (intermediary class_1408): where a mob is walking to.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 goal;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }

    public void startMovingTo(double x, double y, double z, double speed) {
        goal = new class_243(x, y, z);
        this.speed = speed;
    }

    /** Stops walking. */
    public void method_6340() { goal = null; }

    public boolean isIdle() { return goal == null; }

    /** Steers the mob a step towards the goal. */
    void tick() {
        if (goal == null) return;
        double dx = goal.field_1352 - mob.method_23317(), dz = goal.field_1350 - mob.method_23321();
        double far = Math.sqrt(dx * dx + dz * dz);
        if (far < 0.5) {
            goal = null;
            return;
        }
        double step = Math.min(speed, far);
        mob.method_18800(dx / far * step, 0, dz / far * step);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.method_36456(yaw);
        mob.field_6283 = yaw;
        mob.field_6241 = yaw;
    }
}
