package net.jalvoto.rpgdialogue.platform.services;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

/** Registration helper. */
public interface IRegistryHelper {
	/** Registers a sound event. */
	Supplier<class_3414> registerSound(class_2960 id);
}
