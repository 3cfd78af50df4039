// Stand-in for Minecraft's InGameHud (intermediary class_329): the overlay message above the hotbar, shown for a while.
package net.minecraft;

public class class_329 {
    private class_2561 overlay;
    private int overlayRemaining;

    /** setOverlayMessage: shown for 60 ticks. */
    public void method_1758(class_2561 message, boolean tinted) {
        overlay = message;
        overlayRemaining = 60;
    }

    /** One client tick: the overlay fades out. */
    public void tick() {
        if (overlayRemaining > 0 && --overlayRemaining == 0) overlay = null;
    }

    /** Host: the overlay message showing now, or null. */
    public class_2561 overlay() { return overlay; }
}
