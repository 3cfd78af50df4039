// Stand-in for NeoForge's AttachmentType: an entity data type with a default value, an optional codec and copy-on-death.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.minecraft.class_2960;

public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;
    /** Where entities keep this type's values once it is registered: the stand-in game's attachment of the same id. */
    net.fabricmc.fabric.api.attachment.v1.AttachmentType<T> stored;

    private AttachmentType(Builder<T> builder) {
        defaultValue = builder.defaultValue;
        codec = builder.codec;
        copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    /** Host: called when the type is registered under its id, so the game saves and copies it like its own. */
    public void bind(class_2960 id) {
        stored = AttachmentRegistry.create(id, builder -> {
            if (codec != null) builder.persistent(codec);
            if (copyOnDeath) builder.copyOnDeath();
        });
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
