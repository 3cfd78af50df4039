package net.jalvoto.rpgdialogue.neoforge.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.jalvoto.rpgdialogue.platform.services.IRegistryHelper;

public final class NeoForgeRegistryHelper implements IRegistryHelper {

    private static final Map<String, DeferredRegister<SoundEvent>> SOUNDS = new HashMap<>();

    /**
     * Same per-namespace scheme as the attachment helper: one register per namespace, hooked to
     * the mod bus on first use.
     */
    private static DeferredRegister<SoundEvent> registerFor(String namespace) {
        return SOUNDS.computeIfAbsent(namespace, name -> {
            DeferredRegister<SoundEvent> register = DeferredRegister.create(Registries.SOUND_EVENT, name);
            register.register(NeoForgePlatform.modEventBus());
            return register;
        });
    }

    @Override
    public Supplier<SoundEvent> registerSound(ResourceLocation id) {
        // A variable-range sound is heard at a distance that grows with its volume, not at a fixed
        // range. The returned supplier only resolves once registration has run.
        return registerFor(id.getNamespace())
                .register(id.getPath(), () -> SoundEvent.createVariableRangeEvent(id));
    }
}
