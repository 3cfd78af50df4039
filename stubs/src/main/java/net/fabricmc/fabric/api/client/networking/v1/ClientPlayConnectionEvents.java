// Stand-in for Fabric API's ClientPlayConnectionEvents: the client joined or left a server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            listeners -> (handler, client) -> { for (Join l : listeners) l.onPlayReady(handler, client); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            listeners -> (handler, client) -> { for (Disconnect l : listeners) l.onPlayDisconnect(handler, client); });

    private ClientPlayConnectionEvents() {
    }

    /** The handler is the client's connection; the stand-in game has no such object and passes null. */
    @FunctionalInterface
    public interface Join {
        void onPlayReady(Object handler, class_310 client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(Object handler, class_310 client);
    }
}
