package net.jalvoto.rpgdialogue.client;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_3882;
import net.minecraft.class_4587;
import net.minecraft.class_5597;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_897;
import net.minecraft.class_922;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.dialogue.DialoguePortrait;
import net.jalvoto.rpgdialogue.mixin.LivingEntityRendererAccessor;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public final class PortraitFit {

	/** How much of the window's height the head fills at {@link DialoguePortrait.Framing#FACE}. */
	private static final float HEAD_SHARE = 0.6f;

	/** How much of the window's height the body fills at {@link DialoguePortrait.Framing#FULL}. */
	private static final float BODY_SHARE = 0.9f;

	/**
	 * The scale at which {@code speaker} fills its share of {@code windowHeight} pixels at
	 * {@code framing} - the head for {@link DialoguePortrait.Framing#FACE}, the whole body for
	 * {@link DialoguePortrait.Framing#FULL}.
	 *
	 * <ul>
	 *   <li>the head is measured from the head model's cubes, then scaled by however much the
	 *       renderer's own scale step stretches or squashes it;
	 *   <li>the body is the entity's bounding-box height.
	 * </ul>
	 *
	 * <p>Anything that cannot be measured falls back to {@link DialoguePortrait.Framing#scale}.
	 */
	public static float scaleFor(class_1309 speaker, DialoguePortrait.Framing framing, int windowHeight) {
		Float height = switch (framing) {
			case FACE -> headHeight(speaker);
			case FULL -> speaker.method_17682();
		};
		// A negated comparison also catches NaN. Null, zero, negative and NaN all fall back to the
		// framing's scale.
		if (height == null || !(height > 0)) return framing.scale();

		float drawAs = switch (framing) {
			case FACE -> HEAD_SHARE;
			case FULL -> BODY_SHARE;
		};
		// Worked example: a 100-pixel window with a FULL body of 1.95 gives 100 * 0.9 / 1.95,
		// about 46.2. A FACE head of 0.5 gives 120.
		return windowHeight * drawAs / height;
	}

	/**
	 * The head's drawn height, or {@code null} if it cannot be measured. Renderers are foreign
	 * code, so any failure while measuring counts as unmeasurable.
	 */
	@Nullable
	private static Float headHeight(class_1309 speaker) {
		try {
			// The renderer lookup sits inside the try, so its failures also count as unmeasurable.
			class_897<?> generic = class_310.method_1551().method_1561().method_3953(speaker);
			if (!(generic instanceof class_922<?, ?> renderer)) return null;

			class_630 head = head(renderer.method_4038());
			if (head == null) return null;

			float pixels = span(head);
			// A head with no height gives null, which means fallback.
			return pixels > 0 ? pixels * drawnAt(renderer, speaker) : null;
		} catch (Throwable failed) {
			RpgDialogue.LOGGER.debug(
					"Could not measure {} for a portrait, using the framing's own scale",
					speaker.method_5864().method_40124().method_40237().method_29177(),
					failed);
			return null;
		}
	}

	/**
	 * Where a model keeps its head: a headed model's own head, or a child named {@code "head"}
	 * of a hierarchical model's root.
	 */
	@Nullable
	private static class_630 head(class_583<?> model) {
		if (model instanceof class_3882 headed) return headed.method_2838();
		if (model instanceof class_5597<?> hierarchical) {
			class_630 root = hierarchical.method_32008();
			// Only a direct child of the root named "head" is found.
			if (root.method_41919("head")) return root.method_32086("head");
		}
		return null;
	}

	/**
	 * The head model's own height from jaw to crown, absolute, in blocks.
	 *
	 * <p>The rotation is cleared around the measurement because the renderer may have pitched or
	 * spun the head for this very frame.
	 */
	private static float span(class_630 head) {
		// The rotations are saved before zeroing and restored in finally, even if the traversal
		// throws.
		float xRot = head.field_3654, yRot = head.field_3675, zRot = head.field_3674;
		head.field_3654 = head.field_3675 = head.field_3674 = 0;

		// `{min, max}` in an array, since the lambda cannot assign locals.
		float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE};
		try {
			head.method_35745(new class_4587(), (pose, path, index, cube) -> {
				Vector3f corner = new Vector3f();
				// The three bits of i choose min or max on each axis, covering all 8 corners of
				// the cube.
				for (int i = 0; i < 8; ++i) {
					// Model pixels to blocks.
					corner.set(
							(i & 1) == 0 ? cube.field_3645 : cube.field_3648,
							(i & 2) == 0 ? cube.field_3644 : cube.field_3647,
							(i & 4) == 0 ? cube.field_3643 : cube.field_3646
					).div(16.0f);
					// y is read after the pose transform, so offsets from parent parts count.
					pose.method_23761().transformPosition(corner);
					bounds[0] = Math.min(bounds[0], corner.y);
					bounds[1] = Math.max(bounds[1], corner.y);
				}
			});
		} finally {
			head.field_3654 = xRot;
			head.field_3675 = yRot;
			head.field_3674 = zRot;
		}
		// With no cubes visited, bounds stay inverted and the result is 0.
		return bounds[1] > bounds[0] ? bounds[1] - bounds[0] : 0;
	}

	/**
	 * How much the renderer's own scale step stretches {@code speaker} vertically, read off a
	 * fresh pose it has been applied to.
	 */
	private static float drawnAt(class_922<?, ?> renderer, class_1309 speaker) {
		// A fresh pose holds only what the scale step adds to it.
		class_4587 probe = new class_4587();
		((LivingEntityRendererAccessor) renderer).rpg_dialogue$scale(speaker, probe, 1);
		// The absolute value keeps a flipped axis counting as the same height.
		return Math.abs(probe.method_23760().method_23761().getScale(new Vector3f()).y);
	}

	private PortraitFit() {}
}
