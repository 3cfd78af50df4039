// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client, its screen, world and hooks the host drives.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class class_310 {
    public static final int WIDTH = 854, HEIGHT = 480;
    private static final double LABELS_WITHIN_SQR = 64 * 64;
    private static class_310 instance;

    public class_437 field_1755;
    public class_638 field_1687;
    /** The entity the camera follows; when null, the first player in the client world. */
    public class_1297 field_1719;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    /** inGameHud. */
    public final class_329 field_1705 = new class_329();
    public File field_1697 = new File(".");
    /** The client's own player, while connected. */
    public class_746 field_1724;
    private class_634 networkHandler;
    private class_3300 resources = class_3300.over(List.of());
    private final class_1060 textures = new class_1060();
    private final class_1041 window = new class_1041(WIDTH, HEIGHT);
    private final class_765 lightmap = new class_765();

    private final class_1144 sounds = new class_1144();
    private final class_9779 tickCounter = new class_9779();
    private final class_898 entityRenderers = new class_898();
    private final class_4599 buffers = new class_4599();
    private final class_4184 camera = new class_4184();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private double mouseX = -1, mouseY = -1;

    public class_310() { instance = this; }

    public static class_310 method_1551() {
        if (instance == null) new class_310();
        return instance;
    }

    public class_1144 method_1483() { return sounds; }
    /** getNetworkHandler: null when not connected. */
    public class_634 method_1562() { return networkHandler; }
    /** getTextureManager. */
    public class_1060 method_1531() { return textures; }
    /** getResourceManager: the client's resources (assets). */
    public class_3300 method_1478() { return resources; }
    /** getWindow. */
    public class_1041 method_22683() { return window; }
    /** forcesUnicodeFont. */
    public boolean method_1573() { return false; }
    public class_9779 method_60646() { return tickCounter; }
    public class_898 method_1561() { return entityRenderers; }
    public class_4599 method_22940() { return buffers; }
    public class_4184 camera() { return camera; }

    /** Shows {@code screen} (null closes): the old one is told it was removed, the new one is sized and initialised. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null) old.method_25432();
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    // --- host hooks -------------------------------------------------------------------------

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One client tick: queued tasks, END_CLIENT_TICK, the screen's tick, then one frame of it (a tick's worth of time). */
    public void tick() {
        runTasks();
        field_1705.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1755 != null) field_1755.method_25393();
        if (field_1755 != null) field_1755.method_25394(new class_332(), (int) mouseX, (int) mouseY, 1.0f);
    }

    /** Whether the open screen pauses the game. */
    public boolean paused() { return field_1755 != null && field_1755.method_25421(); }

    public void connect(class_638 world) { field_1687 = world; }

    /** Host: the connection's tab list and the client's own player, once connected. */
    public void joined(class_634 handler, class_746 player) {
        networkHandler = handler;
        field_1724 = player;
    }

    /** Host: the client's resource packs (bottom first) are read, and every client reload listener runs. */
    public void loadResources(List<class_3300.Pack> packs) {
        resources = class_3300.over(packs);
        net.fabricmc.fabric.api.resource.ResourceManagerHelper.get(class_3264.field_14188).reload(resources);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        method_1507(null);
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        field_1719 = null;
    }

    /** The sounds played since the last call, one line each. */
    public List<String> takeSounds() { return sounds.takePlayed(); }

    /** Draws the open screen once (no time passes) and lists what it drew. */
    public String renderScreen() {
        class_437 screen = field_1755;
        if (screen == null) return "no screen";
        class_332 context = new class_332();
        screen.method_25394(context, (int) mouseX, (int) mouseY, 0.0f);
        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "screen %s \"%s\" %dx%d",
                screen.getClass().getSimpleName(), screen.method_25440().getString(), WIDTH, HEIGHT));
        int sprites = 0, fills = 0;
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (class_332.Draw draw : context.draws()) {
            switch (draw.kind()) {
                case "text" -> out.append(String.format(Locale.ROOT, "\ntext %d,%d w%d #%08x \"%s\"",
                        draw.x(), draw.y(), draw.width(), draw.argb(), draw.what()));
                case "entity" -> out.append(String.format(Locale.ROOT, "\nentity %s in %d,%d %dx%d",
                        draw.what(), draw.x(), draw.y(), draw.width(), draw.height()));
                case "button", "item" -> out.append(String.format(Locale.ROOT, "\n%s %d,%d %dx%d \"%s\"",
                        draw.kind(), draw.x(), draw.y(), draw.width(), draw.height(), draw.what()));
                case "fill" -> fills++;
                default -> {
                    sprites++;
                    box[0] = Math.min(box[0], draw.x());
                    box[1] = Math.min(box[1], draw.y());
                    box[2] = Math.max(box[2], draw.x() + draw.width());
                    box[3] = Math.max(box[3], draw.y() + draw.height());
                }
            }
        }
        for (class_4597.Drawn label : context.buffers().takeDrawn()) {
            out.append(String.format(Locale.ROOT, "\nlabel \"%s\"", label.what()));
        }
        out.append(String.format(Locale.ROOT, "\n%d fills, %d sprites", fills, sprites));
        if (sprites > 0) out.append(String.format(Locale.ROOT, " within %d,%d-%d,%d", box[0], box[1], box[2], box[3]));
        return out.toString();
    }

    /** A left click at (x, y) on the open screen; the pointer stays there. */
    public String click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (field_1755 == null) return "no screen";
        return field_1755.method_25402(x, y, 0) ? "" : "nothing there";
    }

    /** A key press by GLFW name (ENTER, ESCAPE, UP, W, 1, KP_1, ...): to the screen, else to the key bindings. */
    public String key(String name) {
        int code = keyCode(name);
        if (code == GLFW.GLFW_KEY_UNKNOWN) return "unknown key " + name;
        if (field_1755 != null) return field_1755.method_25404(code, code, 0) ? "" : "not handled";
        return class_304.press(code) > 0 ? "" : "nothing bound to " + name;
    }

    public String scroll(double amount) {
        if (field_1755 == null) return "no screen";
        return field_1755.method_25401(mouseX, mouseY, 0, amount) ? "" : "not handled";
    }

    /** One world frame: entities (name labels) then WorldRenderEvents.AFTER_ENTITIES; lists the world text and icons drawn. */
    public String renderFrame() {
        class_638 world = field_1687;
        if (world == null) return "no world";
        class_1297 eye = field_1719 != null ? field_1719 : world.firstPlayer();
        if (eye != null) camera.update(eye, eye.method_36454(), eye.method_36455());
        class_243 at = camera.method_19326();
        class_4587 matrices = new class_4587();
        class_4597.class_4598 drawn = buffers.method_23000();
        for (class_1297 entity : world.entities()) {
            if (entity == eye || entity.method_5707(at) > LABELS_WITHIN_SQR) continue;
            matrices.method_22903();
            matrices.method_22904(entity.method_23317() - at.field_1352, entity.method_23318() - at.field_1351,
                    entity.method_23321() - at.field_1350);
            entityRenderers.draw(entity, matrices, drawn, tickCounter.method_60637(false));
            matrices.method_22909();
        }
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override public class_4587 matrixStack() { return matrices; }
            @Override public class_4184 camera() { return camera; }
        });
        List<String> lines = new ArrayList<>();
        for (class_4597.Drawn draw : drawn.takeDrawn()) {
            Vector3f p = new Vector3f(draw.at()).add((float) at.field_1352, (float) at.field_1351, (float) at.field_1350);
            class_1297 under = world.under(p.x, p.y, p.z);
            String line = String.format(Locale.ROOT, "%s%s at (%.2f, %.2f, %.2f) alpha %.2f",
                    draw.kind().equals("text") ? "\"" + draw.what() + "\"" : "icon " + draw.what(),
                    under == null ? "" : " above entity " + under.method_5628(), p.x, p.y, p.z, (draw.argb() >>> 24) / 255f);
            if (!lines.contains(line)) lines.add(line);
        }
        // The lightmap: how much night vision brightens the world.
        lightmap.method_3313(1.0f);
        if (lightmap.nightVision() > 0) lines.add(String.format(Locale.ROOT, "night vision %.2f", lightmap.nightVision()));
        // The HUD is drawn over the world: its overlay message, while it shows.
        if (field_1705.overlay() != null) lines.add("overlay \"" + field_1705.overlay().getString() + "\"");
        return lines.isEmpty() ? "nothing drawn" : String.join("\n", lines);
    }

    private static int keyCode(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        if (key.length() == 1 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z') return GLFW.GLFW_KEY_A + key.charAt(0) - 'A';
        if (key.length() == 1 && key.charAt(0) >= '0' && key.charAt(0) <= '9') return GLFW.GLFW_KEY_0 + key.charAt(0) - '0';
        if (key.matches("KP_[0-9]")) return GLFW.GLFW_KEY_KP_0 + key.charAt(3) - '0';
        return switch (key) {
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "KP_ENTER" -> GLFW.GLFW_KEY_KP_ENTER;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "ESCAPE", "ESC" -> GLFW.GLFW_KEY_ESCAPE;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "UP" -> GLFW.GLFW_KEY_UP;
            case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            default -> GLFW.GLFW_KEY_UNKNOWN;
        };
    }
}
