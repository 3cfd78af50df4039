// Stand-in for Minecraft's ArmorMaterial (intermediary class_1741): the armor points a material gives in each slot.
package net.minecraft;

public class class_1741 {
    private final int feet, legs, chest, head;

    public class_1741(int feet, int legs, int chest, int head) {
        this.feet = feet;
        this.legs = legs;
        this.chest = chest;
        this.head = head;
    }

    public int defense(class_1304 slot) {
        return switch (slot) {
            case field_6166 -> feet;
            case field_6172 -> legs;
            case field_6174 -> chest;
            case field_6169 -> head;
            default -> 0;
        };
    }
}
