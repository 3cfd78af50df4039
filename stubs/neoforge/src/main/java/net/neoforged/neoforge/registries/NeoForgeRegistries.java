// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries (attachment types) and their keys.
package net.neoforged.neoforge.registries;

import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
    public static final class_2378<AttachmentType<?>> ATTACHMENT_TYPES = new class_2370<>(Keys.ATTACHMENT_TYPES) {
        @Override
        public synchronized <V extends AttachmentType<?>> V register(class_2960 id, V type) {
            type.bind(id);
            return super.register(id, type);
        }
    };

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final class_5321<class_2378<AttachmentType<?>>> ATTACHMENT_TYPES =
                class_5321.method_29180(class_2960.method_60655("neoforge", "attachment_types"));

        private Keys() {
        }
    }
}
