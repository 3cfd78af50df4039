package net.jalvoto.fantasticore.client;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3532;
import net.jalvoto.fantasticore.Fantasticore;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/** Swaps the vanilla arrow pointer for a texture scaled to the GUI. */
public final class GuiCursor {
	private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/cursor.png");

	/** Cursor height in GUI pixels at scale 1. */
	private static final int SIZE = 10;

	/** Bounds on the cursor height in pixels. */
	private static final int MIN = 16;

	private static final int MAX = 128;

	/** Samples per axis over each output pixel. 4x4 is 16 taps. */
	private static final int SAMPLES = 4;

	/** The vanilla pointers we swap out. */
	private static final LongSet arrows = new LongOpenHashSet();
	private static long cursor;

	/** Whether our cursor is the one that should be shown now. */
	private static boolean showing = true;

	/** What the last tick built, so a size change remakes it. */
	private static int made = -1;

	/** Set by a resource reload: remake the cursor on the next tick. */
	private static boolean stale;

	private GuiCursor() {
	}

	/** Registers a vanilla pointer to replace with ours. */
	public static void arrow(long handle) {
		arrows.add(handle);
	}

	/**
	 * Picks the cursor to actually set for a requested one: ours in place of the default and the
	 * arrows, the request itself otherwise.
	 */
	public static long replace(long requested) {
		// Our own cursor asked for again keeps it showing. The 0 check matters because cursor is 0
		// when no texture could be built.
		if (requested != 0 && requested == cursor) {
			showing = true;
			return requested;
		}
		// 0 is GLFW's default cursor. With no cursor built, the request passes through unchanged.
		showing = requested == 0 || arrows.contains(requested);
		return showing && cursor != 0 ? cursor : requested;
	}

	/**
	 * Resources were reloaded: rebuild the cursor on the next tick.
	 */
	public static void reloaded() {
		stale = true;
	}

	/** Every frame: rebuild when the size changed or resources reloaded, set it when showing. */
	public static void tick(class_310 mc) {
		int size = size(mc);
		// made starts at -1, so the first tick always builds.
		if (size == made && !stale) return;
		made = size;
		stale = false;
		long old = cursor;
		cursor = make(mc, size);
		// Set the new cursor before destroying the old one, so the window never holds a destroyed
		// handle.
		if (showing) GLFW.glfwSetCursor(mc.method_22683().method_4490(), cursor);
		if (old != 0) GLFW.glfwDestroyCursor(old);
	}

	private static int size(class_310 mc) {
		// SIZE times the GUI scale: scale 3 gives 30 pixels, and scale 1 gives 10, which the clamp
		// raises to 16.
		double size = SIZE * mc.method_22683().method_4476(mc.field_1690.method_42474().method_41753(), mc.method_1573());
		// On macOS the size is divided by the window's content scale.
		if (class_156.method_668() == class_156.class_158.field_1137) {
			float[] x = new float[1];
			float[] y = new float[1];
			GLFW.glfwGetWindowContentScale(mc.method_22683().method_4490(), x, y);
			// A content scale of 2 turns 30 into 15, and the clamp then lifts it to 16. A zero or
			// negative scale is ignored so there is no division by it.
			if (x[0] > 0) size /= x[0];
		}
		return class_3532.method_15340((int) Math.round(size), MIN, MAX);
	}

	private static long make(class_310 mc, int size) {
		Optional<class_3298> resource = mc.method_1478().method_14486(TEXTURE);
		if (resource.isEmpty()) return 0;
		try (InputStream in = resource.get().method_14482(); class_1011 source = class_1011.method_4309(in)) {
			// `size` is the height; the width keeps the texture's aspect ratio.
			int width = Math.max(1, Math.round((float) (source.method_4307() * size) / source.method_4323()));
			// Four bytes per pixel, off-heap. glfwCreateCursor copies the image, so the finally
			// can free it right after.
			ByteBuffer pixels = MemoryUtil.memAlloc(width * size * 4);
			try (MemoryStack stack = MemoryStack.stackPush()) {
				// glfwCreateCursor wants straight RGBA8; the source pixels are ABGR.
				resample(source, width, size, pixels);
				// flip sets the limit to the bytes written and rewinds to 0 for GLFW to read.
				pixels.flip();
				long handle = GLFW.glfwCreateCursor(
					GLFWImage.malloc(stack).set(width, size, pixels), 0, 0);
				Fantasticore.LOGGER.info("Cursor {}x{}", width, size);
				return handle;
			} finally {
				MemoryUtil.memFree(pixels);
			}
		} catch (IOException reason) {
			Fantasticore.LOGGER.warn("Cursor {} not read: {}", TEXTURE, reason.getMessage());
			// 0 makes replace pass requests through, so the vanilla pointer stays.
			return 0;
		}
	}

	/**
	 * Straight RGBA8 out, dividing the colour back out by the summed alpha so the colour of a
	 * fringe pixel is not dragged towards black by its own transparency.
	 */
	private static void resample(class_1011 source, int width, int height, ByteBuffer out) {
		// Source pixels per output pixel, so 64 wide down to 16 is a step of 4.
		float stepX = (float) source.method_4307() / width;
		float stepY = (float) source.method_4323() / height;
		float[] sum = new float[4];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// r g b weighted by alpha, and alpha, summed over SAMPLES squared taps.
				sum[0] = sum[1] = sum[2] = sum[3] = 0;
				for (int j = 0; j < SAMPLES; j++) {
					for (int i = 0; i < SAMPLES; i++) {
						// The offsets place the 4x4 taps evenly inside the output pixel. The -0.5
						// moves to texel centres for the bilinear read.
						sample(source, (x + (i + 0.5F) / SAMPLES) * stepX - 0.5F,
							(y + (j + 0.5F) / SAMPLES) * stepY - 0.5F, sum);
					}
				}
				// Each tap's weights add to 1, so the sum over 16 taps divided by 16 is the mean
				// alpha.
				float alpha = sum[3] / (SAMPLES * SAMPLES);
				// The colour sums are alpha-weighted, so dividing by the alpha sum gives straight
				// colour. Fully transparent pixels come out black.
				float unpremultiply = sum[3] > 0 ? 1 / sum[3] : 0;
				out.put((byte) Math.round(sum[0] * unpremultiply));
				out.put((byte) Math.round(sum[1] * unpremultiply));
				out.put((byte) Math.round(sum[2] * unpremultiply));
				// Casting 128..255 to byte keeps the low eight bits, which GLFW reads back as the
				// same unsigned value.
				out.put((byte) Math.round(alpha * 255));
			}
		}
	}

	/** Bilinear read at a continuous point, clamped to the edge so the rim does not bleed out. */
	private static void sample(class_1011 source, float u, float v, float[] sum) {
		int x0 = class_3532.method_15375(u);
		int y0 = class_3532.method_15375(v);
		float fx = u - x0;
		float fy = v - y0;
		for (int dy = 0; dy < 2; dy++) {
			for (int dx = 0; dx < 2; dx++) {
				float weight = (dx == 0 ? 1 - fx : fx) * (dy == 0 ? 1 - fy : fy);
				// A tap that lands exactly on a texel skips the neighbour it gives no weight to.
				if (weight == 0) continue;
				int abgr = source.method_4315(
					class_3532.method_15340(x0 + dx, 0, source.method_4307() - 1),
					class_3532.method_15340(y0 + dy, 0, source.method_4323() - 1));
				// Colour is weighted by alpha, so an invisible texel adds no dark colour.
				float alpha = (abgr >>> 24 & 0xFF) / 255F * weight;
				sum[0] += (abgr & 0xFF) * alpha;
				sum[1] += (abgr >> 8 & 0xFF) * alpha;
				sum[2] += (abgr >> 16 & 0xFF) * alpha;
				sum[3] += alpha;
			}
		}
	}
}
