/*
 * Implements IAttachmentHelper with NeoForge data attachments. persistent registers an attachment
 * type under the id's namespace and path, then returns an Attached accessor that reads and writes
 * that type on a class_1297. One DeferredRegister per namespace is created lazily, cached in TYPES
 * and registered on the bus held by NeoForgePlatform. For that reason, persistent must be called
 * after the bus is set and before registration runs.
 */
package net.jalvoto.rpgdialogue.neoforge.platform;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;

public final class NeoForgeAttachmentHelper implements IAttachmentHelper {

    private static final Map<String, DeferredRegister<AttachmentType<?>>> TYPES = new HashMap<>();

    /**
     * Because of computeIfAbsent, a repeated namespace reuses its register, which is put on the
     * bus only once.
     */
    private static DeferredRegister<AttachmentType<?>> registerFor(String namespace) {
        return TYPES.computeIfAbsent(namespace, name -> {
            DeferredRegister<AttachmentType<?>> register =
                    DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, name);
            register.register(NeoForgePlatform.modEventBus());
            return register;
        });
    }

    @Override
    public <T> Attached<T> persistent(class_2960 id, Codec<T> codec, Supplier<T> fallback,
                                      boolean copyOnDeath) {
        // The builder runs when the deferred entry is created. With copyOnDeath, the value is
        // carried over to the new player entity after death.
        Supplier<AttachmentType<T>> type = registerFor(id.method_12836()).register(id.method_12832(), () -> {
            AttachmentType.Builder<T> builder = AttachmentType.builder(fallback).serialize(codec);
            if (copyOnDeath) {
                builder.copyOnDeath();
            }
            return builder.build();
        });

        return new Attached<>() {
            @Override
            public T get(class_1297 holder) {
                // When the holder has no data, get returns a fresh fallback.get() without
                // attaching it. Only set stores data.
                return holder.hasData(type.get()) ? holder.getData(type.get()) : fallback.get();
            }

            @Override
            public void set(class_1297 holder, T value) {
                holder.setData(type.get(), value);
            }
        };
    }
}
