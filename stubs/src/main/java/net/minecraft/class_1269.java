// Stand-in for Minecraft's ActionResult (intermediary class_1269): the answer to an interaction.
package net.minecraft;

public enum class_1269 {
    field_5812, // success
    field_21466, // consume
    field_5811, // pass
    field_5814; // fail

    public boolean isAccepted() { return this == field_5812 || this == field_21466; }

    /** success(swingHand): SUCCESS on the client, CONSUME on the server. */
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }
}
