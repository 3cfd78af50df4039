package net.jalvoto.rpgdialogue.dialogue;

import net.minecraft.class_2960;

/**
 * One contribution file, with the id it was read from.
 */
record LoadedContribution(class_2960 id, ChoiceContribution contribution) {
}
