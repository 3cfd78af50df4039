package net.jalvoto.rpgdialogue.platform.services;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

/** Attachment of persistent data to entities. */
public interface IAttachmentHelper {
	/**
	 * Attach a persistent per-entity value.
	 *
	 * @param copyOnDeath keep the value when the holder dies and respawns
	 */
	<T> Attached<T> persistent(class_2960 id, Codec<T> codec, Supplier<T> defaultSupplier, boolean copyOnDeath);

	/**
	 * Handle returned by persistent; get reads and set replaces the value on the given entity.
	 */
	interface Attached<T> {
		T get(class_1297 entity);

		void set(class_1297 entity, T value);
	}
}
