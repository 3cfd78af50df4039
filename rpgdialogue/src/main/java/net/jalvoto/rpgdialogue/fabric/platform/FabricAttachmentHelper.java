/*
 * Backs the attachment service with Fabric's attachment API. persistent registers a type saved
 * through the given codec and returns an accessor for reading and writing it on any entity.
 */
package net.jalvoto.rpgdialogue.fabric.platform;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;

public final class FabricAttachmentHelper implements IAttachmentHelper {

    @Override
    public <T> Attached<T> persistent(class_2960 id, Codec<T> codec, Supplier<T> fallback, boolean copyOnDeath) {
        // Each call creates and registers a new attachment type, so every id is requested only
        // once.
        AttachmentType<T> type = AttachmentRegistry.create(id, builder -> {
            builder.persistent(codec);
            // With copyOnDeath, the value is carried over when the entity is replaced after death.
            if (copyOnDeath) builder.copyOnDeath();
        });

        return new Attached<>() {
            @Override public T get(class_1297 holder) {
                // Absent values are never stored. get returns a fresh fallback.get() until set is
                // called, so changes made to a mutable fallback are lost unless it is set.
                T value = ((AttachmentTarget) holder).getAttached(type);
                return value != null ? value : fallback.get();
            }
            @Override public void set(class_1297 holder, T value) {
                ((AttachmentTarget) holder).setAttached(type, value);
            }
        };
    }
}
