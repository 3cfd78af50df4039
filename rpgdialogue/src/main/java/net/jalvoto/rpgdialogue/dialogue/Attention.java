package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import net.minecraft.class_3988;
import net.jalvoto.rpgdialogue.Event;

import org.jetbrains.annotations.Nullable;

/**
 * Whose attention a mob is giving, and the moment it lets go.
 */
public final class Attention {

    /**
     * Who a mob is attending to when it is neither in a dialogue nor trading. Asked only after
     * {@linkplain #of(class_1308) those}; the first listener to name somebody wins.
     */
    public static final Event<Holding> HOLDING = new Event<>();

    /** A mob has let go of whoever it was attending to. */
    public static final Event<BrokeOff> BROKE_OFF = new Event<>();

    /** Interrupts any dialogue with {@code mob} and tells the {@link #BROKE_OFF} listeners. */
    public static void brokeOff(class_1308 mob) {
        // The dialogue is interrupted first, so BROKE_OFF listeners run only after that.
        DialogueManager.interrupt(mob);
        BROKE_OFF.fire(handler -> handler.from(mob));
    }

    /**
     * Who this mob is attending to: the player it is speaking to, else the player trading with it,
     * else whoever the first {@link #HOLDING} listener names.
     */
    @Nullable
    public static class_1297 of(class_1308 mob) {
        // A dialogue partner outranks a trading customer, and both outrank the HOLDING listeners.
        class_3222 speakingTo = DialogueManager.speakingTo(mob);
        if (speakingTo != null) return speakingTo;
        // A merchant attends to the player it is trading with.
        if (mob instanceof class_3988 merchant
                && merchant.method_8257() instanceof class_3222 customer) return customer;
        // A one-element array so the lambda can write the result.
        class_1297[] held = new class_1297[1];
        HOLDING.fire(handler -> {
            // Every listener is still called, but once one names somebody, later answers are
            // ignored. If all answer null, the result is null.
            if (held[0] == null) held[0] = handler.attendedBy(mob);
        });
        return held[0];
    }

    @FunctionalInterface
    public interface Holding {
        /** Whoever {@code mob} is attending to, or null for nobody. */
        @Nullable
        class_1297 attendedBy(class_1308 mob);
    }

    @FunctionalInterface
    public interface BrokeOff {
        void from(class_1308 mob);
    }

    private Attention() {
    }
}
