/*
 * Record payload carrying a list of speaker kind id strings; CODEC encodes each with
 * class_9135.field_48554, and method_56479 returns ID.
 */
package net.jalvoto.rpgdialogue.network;

import java.util.List;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;

/** The list of speaker kind ids. */
public record SpeakerKindsPayload(List<String> kinds) implements class_8710 {
	public static final class_8710.class_9154<SpeakerKindsPayload> ID =
		new class_8710.class_9154<>(RpgDialogue.id("speaker_kinds"));

	/** Malformed-payload sanity limit for the list size. */
	private static final int SANITY = 4096;

	/**
	 * Only one component, so method_56434 takes a single codec plus accessor and the constructor;
	 * method_58000(SANITY) supplies the collection wrapper.
	 */
	public static final class_9139<class_9129, SpeakerKindsPayload> CODEC =
		class_9139.method_56434(
			class_9135.field_48554.method_56433(class_9135.method_58000(SANITY)),
			SpeakerKindsPayload::kinds,
			SpeakerKindsPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
