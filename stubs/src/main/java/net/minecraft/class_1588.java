// Stand-in for Minecraft's HostileEntity (intermediary class_1588): a monster that goes after the nearest player (raiders and zombies: villagers too) and strikes it up close.
package net.minecraft;

import java.util.Set;

public class class_1588 extends class_1308 {
    private static final Set<String> HUNT_VILLAGERS = Set.of("zombie", "pillager", "vindicator", "evoker", "ravager");
    private static final double REACH = 2.0;

    private int cooldown;

    public class_1588(class_1299<?> type, class_1937 world) { super(type, world); }

    /** Whether it goes after this one (all it sees, unless a kind says otherwise). */
    protected boolean hunts(class_1309 prey) { return true; }

    @Override
    protected void mobTick() {
        if (cooldown > 0) cooldown--;
        boolean huntsVillagers = HUNT_VILLAGERS.contains(method_5864().id().method_12832());
        class_1309 prey = method_37908().nearest(class_1309.class, this, 16,
                e -> e.method_5805() && (e instanceof class_1657 || huntsVillagers && e instanceof class_1646) && hunts(e));
        setTarget(prey);
        if (prey == null) {
            method_5942().method_6340();
        } else if (method_5858(prey) > REACH * REACH) {
            method_5942().startMovingTo(prey.method_23317(), prey.method_23318(), prey.method_23321(), 0.2);
        } else {
            method_5942().method_6340();
            if (cooldown == 0) {
                cooldown = 20;
                prey.method_5643(new class_1282("mob", this), 3.0f);
            }
        }
    }
}
