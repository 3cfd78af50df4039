// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): the hands and the four armor slots.
package net.minecraft;

public enum class_1304 {
    field_6173, // main hand
    field_6171, // off hand
    field_6166, // feet
    field_6172, // legs
    field_6174, // chest
    field_6169; // head

    /** The slot's place in the player's armor list (feet first); -1 for the hands. */
    public int armorIndex() { return ordinal() - 2; }
}
