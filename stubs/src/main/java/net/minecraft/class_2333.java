// Stand-in for Minecraft's EndPortalFrameBlock (intermediary class_2333): a frame facing into its ring, with or without an eye.
package net.minecraft;

public class class_2333 extends class_2248 {
    /** FACING: the way into the ring. */
    public static final class_2753 field_10954 = class_2753.method_11844("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
    /** EYE. */
    public static final class_2746 field_10958 = class_2746.method_11825("eye");

    public class_2333() { super(field_10954, field_10958); }
}
