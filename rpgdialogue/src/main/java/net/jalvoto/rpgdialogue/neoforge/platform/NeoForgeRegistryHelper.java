/*
 * Implements IRegistryHelper on NeoForge. registerSound adds a class_3414 built by
 * class_3414.method_47908 from the id to the DeferredRegister for that id's namespace. It returns
 * the entry's supplier, which resolves only after registration. Registers are created on first use
 * per namespace, cached in SOUNDS and attached to the mod bus from NeoForgePlatform.
 */
package net.jalvoto.rpgdialogue.neoforge.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7924;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.jalvoto.rpgdialogue.platform.services.IRegistryHelper;

public final class NeoForgeRegistryHelper implements IRegistryHelper {

    private static final Map<String, DeferredRegister<class_3414>> SOUNDS = new HashMap<>();

    private static DeferredRegister<class_3414> registerFor(String namespace) {
        return SOUNDS.computeIfAbsent(namespace, name -> {
            DeferredRegister<class_3414> register = DeferredRegister.create(class_7924.field_41225, name);
            register.register(NeoForgePlatform.modEventBus());
            return register;
        });
    }

    @Override
    public Supplier<class_3414> registerSound(class_2960 id) {
        return registerFor(id.method_12836())
                .register(id.method_12832(), () -> class_3414.method_47908(id));
    }
}
