// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on each mod bus to register payload types and handlers.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** Client and server run in one process, so their versions always agree. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
