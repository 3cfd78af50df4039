// Stand-in for Minecraft's MemoryModuleState (intermediary class_4141): what a memory check asks for.
package net.minecraft;

public enum class_4141 {
    VALUE_PRESENT,
    VALUE_ABSENT,
    field_18458 // the brain has room for that memory at all
}
