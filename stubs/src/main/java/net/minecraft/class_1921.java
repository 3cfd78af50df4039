// Stand-in for Minecraft's RenderLayer (intermediary class_1921): names a kind of drawing and its texture.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
    /** Drawn through other geometry. */
    public static class_1921 method_23030(class_2960 texture) { return new class_1921("see-through", texture); }

    /** Drawn normally, depth-tested. */
    public static class_1921 method_23028(class_2960 texture) { return new class_1921("normal", texture); }
}
