// Stand-in for NeoForge's AddReloadListenerEvent: mods add server data reload listeners.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3302;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<class_3302> listeners = new ArrayList<>();

    public void addListener(class_3302 listener) {
        listeners.add(listener);
    }

    /** Host: the listeners added, in order. */
    public List<class_3302> getListeners() {
        return listeners;
    }
}
