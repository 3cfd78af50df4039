package net.jalvoto.rpgdialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.class_2960;

/**
 * The one place a string becomes an identifier.
 *
 * <p>An id with a namespace is taken as written; a bare one names <em>this</em> mod rather than
 * {@code minecraft:}.
 */
public final class Ids {

	/** Any id, with a bare one meaning {@code rpg_dialogue:<id>}. */
	public static final Codec<class_2960> KIND = Codec.STRING
		.comapFlatMap(Ids::parse, class_2960::toString);

	/**
	 * A colon anywhere means the string is passed on as written. Only a colon-free string gets
	 * MOD_ID and ":" put in front, so "greeting" is parsed as "rpg_dialogue:greeting". Whatever
	 * method_29186 reports, failure included, is returned as is.
	 */
	private static DataResult<class_2960> parse(String written) {
		return written.indexOf(':') >= 0
			? class_2960.method_29186(written)
			: class_2960.method_29186(RpgDialogue.MOD_ID + ":" + written);
	}

	private Ids() {}
}
