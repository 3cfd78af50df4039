// Stand-in for NeoForge's PlayerInteractEvent: a player uses a hand on something; EntityInteract is a right-click on an entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final class_1268 hand;
    private final class_1937 level;

    protected PlayerInteractEvent(class_1657 player, class_1268 hand, class_1937 level) {
        super(player);
        this.hand = hand;
        this.level = level;
    }

    public class_1268 getHand() {
        return hand;
    }

    /** The side's level (client and server share the player entity in the stand-in game). */
    public class_1937 getLevel() {
        return level;
    }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final class_1297 target;
        private class_1269 cancellationResult = class_1269.field_5811;

        public EntityInteract(class_1657 player, class_1268 hand, class_1937 level, class_1297 target) {
            super(player, hand, level);
            this.target = target;
        }

        public class_1297 getTarget() {
            return target;
        }

        public class_1269 getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(class_1269 result) {
            cancellationResult = result;
        }
    }
}
