// Stand-in for Fabric API's AttachmentType: an id for data attached to entities, with its save codec.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

/**
 * AttachmentType is a final class in this stub, while in Fabric API it is an interface, although
 * the getters are the same.
 */
public final class AttachmentType<A> {
    private final class_2960 identifier;
    private final @Nullable Codec<A> persistenceCodec;
    private final @Nullable Supplier<A> initializer;
    private final boolean copyOnDeath;

    AttachmentType(class_2960 identifier, @Nullable Codec<A> persistenceCodec, @Nullable Supplier<A> initializer,
                   boolean copyOnDeath) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
        this.initializer = initializer;
        this.copyOnDeath = copyOnDeath;
    }

    public class_2960 identifier() {
        return identifier;
    }

    public @Nullable Codec<A> persistenceCodec() {
        return persistenceCodec;
    }

    public boolean isPersistent() {
        return persistenceCodec != null;
    }

    public @Nullable Supplier<A> initializer() {
        return initializer;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    @Override
    public String toString() {
        return "AttachmentType[" + identifier + "]";
    }
}
