// Stand-in for Fabric API's AttachmentTarget: something (an entity) that holds attached values by type.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public interface AttachmentTarget {
    /** The value attached under the type, or null. */
    @Nullable <A> A getAttached(AttachmentType<A> type);

    /** Attaches a value (null removes it); returns the previous value. */
    @Nullable <A> A setAttached(AttachmentType<A> type, @Nullable A value);

    default boolean hasAttached(AttachmentType<?> type) {
        return getAttached(type) != null;
    }

    default <A> @Nullable A removeAttached(AttachmentType<A> type) {
        return setAttached(type, null);
    }

    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        A value = getAttached(type);
        return value != null ? value : defaultValue;
    }

    default <A> A getAttachedOrCreate(AttachmentType<A> type, Supplier<A> initializer) {
        A value = getAttached(type);
        if (value == null) {
            value = initializer.get();
            setAttached(type, value);
        }
        return value;
    }

    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        Supplier<A> initializer = type.initializer();
        if (initializer == null) throw new IllegalArgumentException("No default initializer for " + type.identifier());
        return getAttachedOrCreate(type, initializer);
    }
}
