// Stand-in for Minecraft's PiglinBrain (intermediary class_4838): the piglins' test of whether someone wears gold.
package net.minecraft;

public final class class_4838 {
    private class_4838() {}

    /** wearsGoldArmor: any worn piece of gold armor. */
    public static boolean method_24719(class_1309 entity) {
        if (!(entity instanceof class_1657 player)) return false;
        for (class_1799 worn : player.method_31548().field_7548) {
            if (worn.method_7909() instanceof class_1738 armor && armor.method_7686() == class_1740.field_7895) return true;
        }
        return false;
    }
}
