// Stand-in for Minecraft's Rarity (intermediary class_1814): how rare an item is.
package net.minecraft;

public enum class_1814 {
    field_8906, // common
    field_8907, // uncommon
    field_8903, // rare
    field_8904  // epic
}
