// Stand-in for Minecraft's RecipeType (intermediary class_3956): a kind of recipe, such as smithing.
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    /** SMITHING. */
    class_3956<class_8059> field_25388 = of("smithing");

    static <T extends class_1860<?>> class_3956<T> of(String id) {
        return new class_3956<>() {
            @Override public String toString() { return id; }
        };
    }
}
