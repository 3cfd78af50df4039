package net.jalvoto.fantasticore.eye;

import net.minecraft.class_2960;

/**
 * An eye: the deed that earns it, the death of one entity type at a player's hand, and its
 * place in the list.
 */
public record Eye(class_2960 id, int order, class_2960 deed) {

    public String name() {
        return id.method_12832();
    }

    /** Id of this eye's advancement, under "eyes/" in its namespace. */
    public class_2960 advancement() {
        // For example, fantasticore:warden maps to fantasticore:eyes/warden.
        return class_2960.method_60655(id.method_12836(), "eyes/" + id.method_12832());
    }
}
