// Stand-in for Fabric API's LootTableEvents: lets mods change each loot table as it loads.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7225;

public final class LootTableEvents {
    public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class,
            listeners -> (key, table, source, registries) -> {
                for (Modify listener : listeners) listener.modifyLootTable(key, table, source, registries);
            });

    private LootTableEvents() {}

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source, class_7225.class_7874 registries);
    }
}
