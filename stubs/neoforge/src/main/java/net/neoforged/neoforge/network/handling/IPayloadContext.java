// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about where the payload came from.
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_1657;

@FunctionalInterface
public interface IPayloadContext {
    /** The sender on the server side, the local player on the client side. */
    class_1657 player();
}
