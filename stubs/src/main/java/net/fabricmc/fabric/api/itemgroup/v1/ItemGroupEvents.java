// Stand-in for Fabric API's ItemGroupEvents: lets mods add to a creative tab's entries when the tab is built.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> BY_TAB = new HashMap<>();

    private ItemGroupEvents() {}

    public static synchronized Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> tab) {
        return BY_TAB.computeIfAbsent(tab, key -> EventFactory.createArrayBacked(ModifyEntries.class, listeners -> entries -> {
            for (ModifyEntries listener : listeners) listener.modifyEntries(entries);
        }));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
