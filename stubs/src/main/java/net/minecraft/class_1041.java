// Stand-in for Minecraft's Window (intermediary class_1041): the game window. A real, hidden GLFW window where a display
// exists (so GLFW calls such as cursors work); elsewhere a handle GLFW turns down.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1041 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Window");

    private final long handle;
    private final int width, height;

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
        this.handle = open(width, height);
    }

    /**
     * Without a display, the handle stands for a window GLFW never made: GLFW is not started, so it turns down
     * every call on it (as not initialised) without touching it.
     */
    private static final long NO_WINDOW = 1;

    private static long open(int width, int height) {
        if (System.getenv("DISPLAY") == null && System.getenv("WAYLAND_DISPLAY") == null) {
            LOGGER.info("No display: GLFW is not started and the window is only a handle");
            return NO_WINDOW;
        }
        try {
            if (!GLFW.glfwInit()) {
                LOGGER.warn("GLFW could not start: the window is only a handle");
                return NO_WINDOW;
            }
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            long window = GLFW.glfwCreateWindow(width, height, "Stand-in game", 0, 0);
            if (window != 0) {
                LOGGER.info("GLFW window {}x{}", width, height);
                return window;
            }
            GLFW.glfwTerminate();
            LOGGER.warn("GLFW made no window: the window is only a handle");
            return NO_WINDOW;
        } catch (LinkageError missing) {
            LOGGER.warn("No GLFW native library ({}): the window is only a handle", missing.toString());
            return NO_WINDOW;
        }
    }

    /** getHandle: the GLFW window. */
    public long method_4490() { return handle; }

    /** calculateScaleFactor: the largest GUI scale up to the chosen one (0 = as large as fits) that leaves 320x240. */
    public int method_4476(int guiScale, boolean forceUnicodeFont) {
        int scale = 1;
        while (scale != guiScale && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicodeFont && scale % 2 != 0) scale++;
        return scale;
    }
}
