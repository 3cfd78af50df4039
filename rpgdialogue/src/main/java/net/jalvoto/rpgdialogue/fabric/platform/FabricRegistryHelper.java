/*
 * Registers a sound built from the id into the registry in class_7923.field_41172 at call time. It
 * returns a supplier that always gives back that one registered instance.
 */
package net.jalvoto.rpgdialogue.fabric.platform;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;
import net.jalvoto.rpgdialogue.platform.services.IRegistryHelper;

public final class FabricRegistryHelper implements IRegistryHelper {

    @Override
    public Supplier<class_3414> registerSound(class_2960 id) {
        class_3414 sound = class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        return () -> sound;
    }
}
