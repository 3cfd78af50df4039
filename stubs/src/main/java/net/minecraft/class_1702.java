// Stand-in for Minecraft's HungerManager (intermediary class_1702): food level, saturation and exhaustion.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5.0f;
    private float exhaustion;

    /** getFoodLevel. */
    public int method_7586() { return foodLevel; }

    public float exhaustion() { return exhaustion; }

    /** addExhaustion: every 4 points spend a point of saturation, or of food when none is left. */
    public void method_7583(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40.0f);
        while (exhaustion > 4.0f) {
            exhaustion -= 4.0f;
            if (saturation > 0) saturation = Math.max(saturation - 1.0f, 0);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
}
