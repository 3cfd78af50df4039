/*
 * Skin preference sent as its ordinal; STREAM_CODEC maps the index back through values(), so
 * client and server need the same constant order.
 */
package net.jalvoto.fantasticore.origin;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_7995;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** How a player would have their model appear. */
public enum SkinChoice {
    AUTO,
    MALE,
    FEMALE,
    OWN;

    public static final class_9139<ByteBuf, SkinChoice> STREAM_CODEC =
        class_9135.method_56375(
            class_7995.method_47914(Enum::ordinal, values(), class_7995.class_7996.field_41664),
            Enum::ordinal
        );
}
