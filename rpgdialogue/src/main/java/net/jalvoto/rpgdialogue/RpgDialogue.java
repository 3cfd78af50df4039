/*
 * Holds the mod's namespace and shared logger, and its init runs the registries' bootstraps before
 * starting the dialogue, recent-line and murmur managers, in a fixed order.
 */
package net.jalvoto.rpgdialogue;

import net.minecraft.class_2960;
import net.jalvoto.rpgdialogue.dialogue.DialogueAction;
import net.jalvoto.rpgdialogue.dialogue.DialogueCondition;
import net.jalvoto.rpgdialogue.dialogue.DialogueManager;
import net.jalvoto.rpgdialogue.dialogue.DialogueMemory;
import net.jalvoto.rpgdialogue.dialogue.DialogueValue;
import net.jalvoto.rpgdialogue.dialogue.PlayerFlags;
import net.jalvoto.rpgdialogue.dialogue.Recently;
import net.jalvoto.rpgdialogue.dialogue.Voices;
import net.jalvoto.rpgdialogue.murmur.MurmurManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RpgDialogue {

	/**
	 * Also the namespace a bare id gets when parsed by Ids.KIND, so "greet" becomes
	 * rpg_dialogue:greet.
	 */
	public static final String MOD_ID = "rpg_dialogue";

	public static final Logger LOGGER = LoggerFactory.getLogger("RPG Dialogue");

	/**
	 * Wires the mod together: the bootstraps first, then the managers.
	 */
	public static void init() {
		LOGGER.info("Initialising RPG Dialogue");

		Voices.bootstrap();

		DialogueMemory.bootstrap();
		PlayerFlags.bootstrap();

		DialogueAction.bootstrap();
		DialogueCondition.bootstrap();
		DialogueValue.bootstrap();

		DialogueManager.init();
		Recently.init();

		MurmurManager.init();
	}

	/**
	 * Builds an identifier in this mod's namespace: id("greet") gives rpg_dialogue:greet.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	private RpgDialogue() {}
}
