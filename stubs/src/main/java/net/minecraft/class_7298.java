// Stand-in for Minecraft's AllayEntity (intermediary class_7298): takes one of the item a player offers it, and holds it.
package net.minecraft;

public class class_7298 extends class_1308 {
    public class_7298(class_1299<?> type, class_1937 world) { super(type, world); }

    /** Empty-handed, it takes one of the player's held stack; holding something, it gives it back. */
    @Override
    protected class_1269 interactMob(class_1657 player, class_1268 hand) {
        class_1799 offered = player.method_5998(hand);
        if (method_6047().method_7960() && !offered.method_7960()) {
            setStackInHand(class_1268.field_5808, offered.split(1));
            return class_1269.method_29236(method_37908().field_9236);
        }
        if (!method_6047().method_7960() && offered.method_7960()) {
            player.setStackInHand(hand, method_6047());
            setStackInHand(class_1268.field_5808, class_1799.EMPTY);
            return class_1269.method_29236(method_37908().field_9236);
        }
        return class_1269.field_5811;
    }
}
