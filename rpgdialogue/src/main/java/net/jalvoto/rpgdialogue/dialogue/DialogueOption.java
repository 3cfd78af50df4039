package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One choice as the client needs to see it.
 *
 * <p>Only the label and whether it opens a screen go across the wire; the
 * conditions and actions stay on the server.
 *
 * @param opensScreen whether this choice leads on to something that opens a
 *                    screen of its own
 */
public record DialogueOption(
        class_2561 label,
        boolean opensScreen
) {

    /**
     * Label then flag. Server and client must both use this codec, since the two fields are
     * written in this order.
     */
    public static final class_9139<class_9129, DialogueOption> STREAM_CODEC =
            class_9139.method_56435(
                    class_8824.field_48540, DialogueOption::label,
                    class_9135.field_48547, DialogueOption::opensScreen,
                    DialogueOption::new
            );
}
