// Stand-in for NeoForge's IAttachmentHolder: the data calls on entities (hasData, getData, setData).
package net.neoforged.neoforge.attachment;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;

public interface IAttachmentHolder {
    default boolean hasData(AttachmentType<?> type) {
        return ((AttachmentTarget) this).getAttached(stored(type)) != null;
    }

    /** The value, or the type's default, stored now if it was absent. */
    default <T> T getData(AttachmentType<T> type) {
        T value = ((AttachmentTarget) this).getAttached(stored(type));
        if (value == null) setData(type, value = type.defaultValue.get());
        return value;
    }

    default <T> T setData(AttachmentType<T> type, T value) {
        return ((AttachmentTarget) this).setAttached(stored(type), value);
    }

    private static <T> net.fabricmc.fabric.api.attachment.v1.AttachmentType<T> stored(AttachmentType<T> type) {
        if (type.stored == null) throw new IllegalStateException("Attachment type used before it was registered");
        return type.stored;
    }
}
