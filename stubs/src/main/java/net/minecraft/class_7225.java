// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225): only its WrapperLookup, the registries a recipe is crafted with.
package net.minecraft;

public interface class_7225<T> {
    /** WrapperLookup. */
    interface class_7874 {
    }
}
