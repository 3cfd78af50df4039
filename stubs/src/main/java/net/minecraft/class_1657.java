// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, open menu, experience, messages.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private class_1799 offHand = class_1799.EMPTY;
    public final class_1703 field_7498 = new class_1703(class_2561.method_43470("Inventory"), 0) {};
    public class_1703 field_7512 = field_7498;
    public int experienceLevel, experiencePoints, totalExperience;
    private final class_1702 hunger = new class_1702();
    private final class_1656 abilities = new class_1656();

    public class_1657(class_1299<?> type, class_1937 world) { super(type, world); }

    public class_1661 method_31548() { return inventory; }

    /** getHungerManager. */
    public class_1702 method_7344() { return hunger; }

    /** getAbilities. */
    public class_1656 method_31549() { return abilities; }

    /** addExhaustion: on the server only. */
    public void method_7322(float exhaustion) {
        if (!method_37908().field_9236) hunger.method_7583(exhaustion);
    }

    /** canFoodHeal: hurt but alive. */
    public boolean method_7317() { return method_6032() > 0 && method_6032() < method_6063(); }

    /** isSpectator. */
    public boolean method_7325() { return false; }

    /** getArmor: the armor points of every piece worn. */
    @Override
    public int method_6096() {
        int points = 0;
        for (class_1799 worn : inventory.field_7548) if (worn.method_7909() instanceof class_1738 armor) points += armor.defense();
        return points;
    }

    /** travel: a player moves as any living entity does. */
    @Override
    public void method_6091(class_243 input) { super.method_6091(input); }

    @Override public class_1799 method_6047() { return inventory.selectedStack(); }
    @Override public class_1799 method_6079() { return offHand; }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5810) offHand = stack;
        else inventory.setStack(inventory.selected, stack);
    }

    /** Adds experience points, levelling up as the points fill each level. */
    public void method_7255(int points) {
        totalExperience += points;
        experiencePoints += points;
        while (experiencePoints >= toNextLevel()) {
            experiencePoints -= toNextLevel();
            experienceLevel++;
        }
    }

    public void method_7316(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    private int toNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Throws the stack on the ground at the player's feet. */
    public class_1542 method_7328(class_1799 stack, boolean randomly) {
        if (stack.method_7960()) return null;
        class_1542 dropped = new class_1542(method_37908(), stack.copy());
        dropped.refreshPositionAndAngles(method_23317(), method_23318(), method_23321(), 0, 0);
        method_37908().method_8649(dropped);
        stack.setCount(0);
        return dropped;
    }

    /** A message to this player, in chat or above the hotbar. */
    public void method_7353(class_2561 message, boolean overlay) {}
}
