// Stand-in for Minecraft's VillagerData (intermediary class_3850): a villager's profession and level.
package net.minecraft;

public record class_3850(class_3852 profession, int level) {
    public class_3852 method_16924() { return profession; }
}
