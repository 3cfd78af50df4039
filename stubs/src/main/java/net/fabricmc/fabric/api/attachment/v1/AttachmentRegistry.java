// Stand-in for Fabric API's AttachmentRegistry: creates attachment types and keeps every one of them.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class AttachmentRegistry {
    private static final Map<class_2960, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    private AttachmentRegistry() {
    }

    public static <A> AttachmentType<A> create(class_2960 id, Consumer<Builder<A>> initializer) {
        Builder<A> builder = builder();
        initializer.accept(builder);
        return builder.buildAndRegister(id);
    }

    public static <A> AttachmentType<A> create(class_2960 id) {
        return AttachmentRegistry.<A>builder().buildAndRegister(id);
    }

    public static <A> AttachmentType<A> createPersistent(class_2960 id, Codec<A> codec) {
        return AttachmentRegistry.<A>builder().persistent(codec).buildAndRegister(id);
    }

    public static <A> Builder<A> builder() {
        return new Builder<>();
    }

    /** Host hook: every attachment type created so far, in creation order. */
    public static synchronized Collection<AttachmentType<?>> all() {
        return List.copyOf(TYPES.values());
    }

    private static synchronized <A> AttachmentType<A> register(AttachmentType<A> type) {
        if (TYPES.containsKey(type.identifier())) {
            throw new IllegalArgumentException("Attachment type " + type.identifier() + " is already registered");
        }
        TYPES.put(type.identifier(), type);
        return type;
    }

    public static final class Builder<A> {
        private Codec<A> persistenceCodec;
        private Supplier<A> initializer;
        private boolean copyOnDeath;

        private Builder() {
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.persistenceCodec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public AttachmentType<A> buildAndRegister(class_2960 id) {
            return register(new AttachmentType<>(id, persistenceCodec, initializer, copyOnDeath));
        }
    }
}
