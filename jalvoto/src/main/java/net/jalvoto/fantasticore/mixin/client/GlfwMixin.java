package net.jalvoto.fantasticore.mixin.client;

import net.jalvoto.fantasticore.client.GuiCursor;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands GuiCursor the standard arrow cursor once GLFW creates it, and lets it swap
 * the handle passed to glfwSetCursor.
 */
@Mixin(value = GLFW.class, remap = false)
public class GlfwMixin {

    /**
     * Runs at RETURN, so GLFW has already created the handle by the time GuiCursor receives it.
     */
    @Inject(method = "glfwCreateStandardCursor", at = @At("RETURN"), remap = false)
    private static void fantasticore$arrow(int shape, CallbackInfoReturnable<Long> cir) {
        // Only the arrow shape is recorded. Every other standard cursor is created untouched.
        if (shape == GLFW.GLFW_ARROW_CURSOR) {
            GuiCursor.arrow(cir.getReturnValueJ());
        }
    }

    /**
     * ordinal = 1 is the second long argument, the cursor handle (the first is the window).
     */
    @ModifyVariable(method = "glfwSetCursor", at = @At("HEAD"), argsOnly = true, ordinal = 1, remap = false)
    private static long fantasticore$cursor(long cursor) {
        // This runs before GLFW sees the argument, so whatever replace returns is the handle that
        // actually gets set.
        return GuiCursor.replace(cursor);
    }
}
