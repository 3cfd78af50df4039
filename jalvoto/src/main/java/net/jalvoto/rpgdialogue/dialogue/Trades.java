package net.jalvoto.rpgdialogue.dialogue;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_3988;
import net.jalvoto.rpgdialogue.mixin.AbstractVillagerAccessor;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and creates a merchant's trade offers outside its trading screen.
 */
final class Trades
{
	/** The merchant's offers, or an empty list while it has none yet. */
	static List<class_1914> of(class_3988 merchant)
	{
		class_1916 offers = ((AbstractVillagerAccessor) merchant).rpg_dialogue$offers();
		// The merchant's own list is returned, not a copy, so changes to it are the merchant's
		// offers.
		return offers == null ? List.of() : offers;
	}

	/** Has a living, grown merchant on the server create its offers if it has not yet. */
	static void makeFor(@Nullable class_1297 speaker)
	{
		if (speaker instanceof class_3988 merchant
				&& merchant.method_5805() && !merchant.method_6109() && !merchant.method_37908().field_9236)
			merchant.method_8264();
	}

	private Trades() {}
}
