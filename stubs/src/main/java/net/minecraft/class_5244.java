// Stand-in for Minecraft's ScreenTexts (intermediary class_5244): common screen texts.
package net.minecraft;

public final class class_5244 {
    /** EMPTY. */
    public static final class_2561 field_39003 = class_2561.method_43473();
    /** DONE. */
    public static final class_2561 field_24334 = class_2561.method_43471("gui.done");
    /** CANCEL. */
    public static final class_2561 field_24335 = class_2561.method_43471("gui.cancel");

    private class_5244() {
    }
}
