// Stand-in for Minecraft's Screen (intermediary class_437): a GUI screen the client shows, sized to the window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    private final java.util.List<class_339> children = new java.util.ArrayList<>();
    private final java.util.List<class_339> drawables = new java.util.ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** addDrawableChild: drawn by the screen and clicked through it. */
    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addSelectableChild: clicked through the screen; the screen draws it itself. */
    protected <T extends class_339> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    public class_2561 method_25440() { return field_22785; }

    /** Called by the client when the screen is shown: sets client, font and size, then init. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25393() {}

    /** render: the background, then the drawable widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 widget : drawables) widget.method_25394(context, mouseX, mouseY, delta);
    }

    /** A darkened backdrop over the whole screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** renderDarkening: the darkening over the whole screen. */
    public void method_52752(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0x80000000); }

    /** Escape closes the screen when it allows it. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_16803(int keyCode, int scanCode, int modifiers) { return false; }

    /** mouseClicked: to the first widget that takes it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : children) if (widget.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }

    /** The screen was replaced or closed. */
    public void method_25432() {}
}
