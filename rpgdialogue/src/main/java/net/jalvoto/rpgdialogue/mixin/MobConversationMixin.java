package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_3532;
import net.jalvoto.rpgdialogue.dialogue.Attention;
import net.jalvoto.rpgdialogue.dialogue.Composure;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The body half of being in a conversation.
 *
 * While a mob is attending to someone, its AI step is cancelled outright: it stops
 * moving and turns toward whoever it is attending to. If it has to break off, it says
 * so through {@link Attention} and does nothing else this tick.
 */
@Mixin(class_1308.class)
public abstract class MobConversationMixin {

    /** Degrees per tick. Fast enough not to linger, slow enough not to snap. */
    private static final float TURN_SPEED = 14f;

    /**
     * Runs at the head of every AI step. With no one to attend to, it returns early and the step
     * runs as usual.
     */
    @Inject(method = "method_6023", at = @At("HEAD"), cancellable = true)
    private void rpg_dialogue$attendToWhoeverIsSpeaking(CallbackInfo callback) {
        class_1308 self = (class_1308) (Object) this;
        class_1297 attending = Attention.of(self);
        if (attending == null) return;

        // Returning here without cancel lets the original AI step run this tick.
        if (rpg_dialogue$mustBreakOff(self, attending)) {
            // Preoccupied, or the player has walked off: let the conversation go.
            Attention.brokeOff(self);
            return;
        }

        // Anything that was moving stops on this tick, not the next — or it walks on.
        self.method_5942().method_6340();
        // Only horizontal velocity is zeroed. The vertical part is kept, so a mob in mid-air still
        // falls.
        self.method_18800(0.0, self.method_18798().field_1351, 0.0);
        self.field_6212 = 0.0F;
        self.field_6227 = 0.0F;
        self.field_6250 = 0.0F;
        rpg_dialogue$turnToward(self, attending);

        // Cancelling skips the rest of the step, so nothing in it can undo the stop or the turn.
        callback.cancel();
    }

    private static boolean rpg_dialogue$mustBreakOff(class_1308 self, class_1297 attending) {
        if (Composure.isPreoccupied(self)) return true;
        return self.method_5858(attending) > DialogueManager.EARSHOT * DialogueManager.EARSHOT;
    }

    private static void rpg_dialogue$turnToward(class_1308 self, class_1297 attending) {
        double dx = attending.method_23317() - self.method_23317();
        double dz = attending.method_23321() - self.method_23321();
        // Horizontal distance, for the pitch.
        double flat = Math.sqrt(dx * dx + dz * dz);

        // The constant turns radians into degrees. For a target straight along +z, atan2 gives
        // 90°, so the yaw is 0.
        float yaw = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90f;
        // Negated, so a target whose eye height is above the mob's gives a negative pitch.
        float pitch = (float) -(class_3532.method_15349(
                attending.method_23320() - self.method_23320(), flat) * 57.2957763671875);

        // Angles wrap. Steer the short way.
        float turned = rpg_dialogue$approach(self.method_36454(), yaw);
        self.method_36456(turned);
        self.field_6283 = turned;
        // This one steps from its own current value, so it can trail the other toward the same
        // yaw.
        self.field_6241 = rpg_dialogue$approach(self.field_6241, yaw);
        // Mobs nod less than they turn.
        self.method_36457(rpg_dialogue$approach(self.method_36455(),
                class_3532.method_15363(pitch, -30f, 30f)));
    }

    /**
     * Example: from 350 to 10, the wrapped delta is +20, clamped to +14, giving 364. The result is
     * not wrapped back.
     */
    private static float rpg_dialogue$approach(float from, float to) {
        float delta = class_3532.method_15393(to - from);
        return from + class_3532.method_15363(delta, -TURN_SPEED, TURN_SPEED);
    }
}
