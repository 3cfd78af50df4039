// Stand-in for Minecraft's ArmorItem (intermediary class_1738): a piece of armor of a material for one slot; using it puts it on.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_6880<class_1741> material;
    private final class_1304 slot;

    public class_1738(class_6880<class_1741> material, class_1304 slot, class_1793 settings) {
        super(settings);
        this.material = material;
        this.slot = slot;
    }

    /** getMaterial. */
    public class_6880<class_1741> method_7686() { return material; }

    /** getSlotType. */
    public class_1304 method_7685() { return slot; }

    public int defense() { return material.comp_349().defense(slot); }

    /** Swaps the held piece with what is worn in its slot. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        class_1799 worn = player.method_31548().field_7548.get(slot.armorIndex());
        player.method_31548().field_7548.set(slot.armorIndex(), held);
        return class_1271.method_29237(worn, world.field_9236);
    }
}
