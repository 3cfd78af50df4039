package net.jalvoto.rpgdialogue.mixin;

import net.minecraft.class_3222;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notes which container is closing, and hands the conversation back to
 * DialogueManager once it has closed.
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerMixin {

    /**
     * Stays -1 until the first close. After that it holds the last closed menu's id and is never
     * reset.
     */
    @Unique
    private int rpg_dialogue$closing = -1;

    /**
     * Read at the head, before the close runs, so it is the id of the menu being left.
     */
    @Inject(method = "method_14247", at = @At("HEAD"))
    private void rpg_dialogue$noteWhichMenu(CallbackInfo callback) {
        // The id of the menu the player is stepping away from.
        rpg_dialogue$closing = ((class_3222) (Object) this).field_7512.field_7763;
        // Record what asked for the close, when someone wants to know.
        if (DialogueManager.wantsCloseTraces()) {
            // Stack traces are costly, so one is taken only while traces are wanted.
            DialogueManager.noteContainerClosedBy(Thread.currentThread().getStackTrace());
        }
    }

    /**
     * Runs after the close has finished and hands over the id noted at the head.
     */
    @Inject(method = "method_14247", at = @At("RETURN"))
    private void rpg_dialogue$pickTheConversationBackUp(CallbackInfo callback) {
        class_3222 self = (class_3222) (Object) this;
        // Only for a player who is still connected and alive.
        if (!self.method_14239() && self.method_5805()) {
            DialogueManager.resume(self, rpg_dialogue$closing);
        }
    }
}
