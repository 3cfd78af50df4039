// Stand-in for Minecraft's MobEntity (intermediary class_1308): a living entity with a brain, a target, a walk goal and an AI step.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1408 navigation = new class_1408(this);
    private final class_4095<class_1308> brain;
    private class_1309 target;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
        brain = new class_4095<>(type.memories());
    }

    public class_1408 method_5942() { return navigation; }
    public class_4095<?> method_18868() { return brain; }
    protected class_4095<class_1308> brain() { return brain; }

    public class_1309 method_5968() { return target != null && target.method_5805() ? target : null; }
    public void setTarget(class_1309 target) { this.target = target; }

    /** Whether nothing stands between the two (the stand-in world has no walls). */
    public boolean method_6057(class_1297 other) {
        return other.method_37908() == method_37908() && method_5858(other) < 128 * 128;
    }

    protected class_3414 method_5994() { return method_5864().ambientSound(); }

    @Override
    protected void hurtBy(class_1309 attacker) {
        brain.remember(class_4140.HURT_BY_ENTITY, attacker);
    }

    /** The AI step: sense, decide, walk. */
    @Override
    protected void method_6023() {
        class_1657 player = method_37908().nearestPlayer(this, 16);
        if (player != null) brain.remember(class_4140.NEAREST_VISIBLE_PLAYER, player);
        else brain.forget(class_4140.NEAREST_VISIBLE_PLAYER);
        mobTick();
        navigation.tick();
    }

    /** What this kind of mob decides to do this tick. */
    protected void mobTick() {}

    @Override
    public class_1269 interact(class_1657 player, class_1268 hand) { return interactMob(player, hand); }

    protected class_1269 interactMob(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /** A mob drops what it holds when it dies (dropEquipment), as item entities. */
    @Override
    protected void method_16080(class_1282 source) {
        for (class_1268 hand : class_1268.values()) {
            method_5775(method_5998(hand));
            setStackInHand(hand, class_1799.EMPTY);
        }
    }
}
