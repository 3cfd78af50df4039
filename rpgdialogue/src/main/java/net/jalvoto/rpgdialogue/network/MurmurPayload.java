/*
 * Record payload for one murmured line: the speaker as an int entity id and the text as
 * class_2561. CODEC writes speaker first, then line, and rebuilds the record from both;
 * method_56479 returns the static ID.
 */
package net.jalvoto.rpgdialogue.network;

import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.jalvoto.rpgdialogue.RpgDialogue;

/** A single line murmured by the speaker entity with the given id. */
public record MurmurPayload(int speaker, class_2561 line) implements class_8710 {
	public static final class_8710.class_9154<MurmurPayload> ID =
		new class_8710.class_9154<>(RpgDialogue.id("murmur"));

	public static final class_9139<class_9129, MurmurPayload> CODEC =
		class_9139.method_56435(
			class_9135.field_48550, MurmurPayload::speaker,
			class_8824.field_48540, MurmurPayload::line,
			MurmurPayload::new);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
