// Stand-in for Minecraft's PressableWidget (intermediary class_4264): a widget pressed by clicking; drawn as a button with its message.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }

    /** onPress. */
    public abstract void method_25306();

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        context.method_52706(class_2960.method_60656(field_22763 ? "widget/button" : "widget/button_disabled"),
                method_46426(), method_46427(), field_22758, field_22759);
        context.method_27534(client.field_1772, method_25369(), method_46426() + field_22758 / 2,
                method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
