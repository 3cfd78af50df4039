// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, effects, held items, body and head turn, death.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public float field_6283, field_6220; // body yaw, last tick's
    public float field_6241, field_6259; // head yaw, last tick's
    public float field_6212, field_6227, field_6250; // sideways, upward, forward input
    public int field_6235; // ticks left of the hurt flash
    private float health;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private class_1799 mainHand = class_1799.EMPTY, offHand = class_1799.EMPTY;
    private class_1309 attacker;
    private int lastAttackedTime;
    private boolean sleeping;
    private boolean dead;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    public float method_6032() { return health; }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6033(float value) { health = Math.max(0, Math.min(value, method_6063())); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    /** getScale: the scale attribute. */
    public float method_55693() { return (float) method_26825(class_5134.field_47760); }

    // --- attributes: every living entity has each, at its default (health at the type's)
    private final java.util.Map<class_6880<class_1320>, class_1324> attributes = new java.util.HashMap<>();

    /** getAttributeInstance. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a,
                a == class_5134.field_23716 ? method_5864().maxHealth() : a.comp_349().defaultValue()));
    }

    /** getAttributeValue. */
    public double method_26825(class_6880<class_1320> attribute) { return method_5996(attribute).method_6194(); }

    /** travel: moves by its velocity (the stand-in's movement). */
    public void method_6091(class_243 input) { super.move(); }

    /** A living entity moves by travelling. */
    @Override protected void move() { method_6091(class_243.ZERO); }
    public int method_6096() { return 0; }

    @Override public boolean method_5805() { return !method_31481() && health > 0; }

    public boolean method_6113() { return sleeping; }
    public void setSleeping(boolean asleep) { sleeping = asleep; }

    // --- effects
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public boolean method_6092(class_1293 effect) {
        class_1293 had = effects.get(effect.effect());
        if (had != null && had.amplifier() > effect.amplifier()) return false;
        effects.put(effect.effect(), effect);
        return true;
    }
    public Map<class_6880<class_1291>, class_1293> effects() { return effects; }

    // --- held items
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5810 ? method_6079() : method_6047(); }
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5810) offHand = stack; else mainHand = stack;
    }

    // --- being hurt
    public class_1309 method_6065() { return attacker; }
    /** getPrimeAdversary: the one credited with a kill (here, the last attacker). */
    public class_1309 method_6124() { return attacker; }
    public int method_6117() { return lastAttackedTime; }

    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805() || method_37908().field_9236) return false;
        field_6235 = 10;
        if (source.method_5529() instanceof class_1309 by) {
            attacker = by;
            lastAttackedTime = field_6012;
            hurtBy(by);
        }
        method_6033(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    protected void hurtBy(class_1309 attacker) {}

    protected void die(class_1282 source) {
        if (dead) return;
        dead = true;
        method_16080(source);
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        afterDeath();
    }

    /** drop: what it leaves behind on death; mobs drop what they hold. */
    protected void method_16080(class_1282 source) {}

    /** What follows death: the body goes (a player respawns instead). */
    protected void afterDeath() { discard(); }

    protected void revive() {
        dead = false;
        health = method_6063();
        effects.clear();
        attacker = null;
        field_6235 = 0;
    }

    // --- sounds
    protected float method_6107() { return 1.0f; }
    public float method_6017() { return 1.0f; }

    // --- ticking
    @Override
    public void tick() {
        field_6220 = field_6283;
        field_6259 = field_6241;
        super.tick();
        if (field_6235 > 0) field_6235--;
        if (method_37908().field_9236 || !method_5805()) return;
        Iterator<class_1293> running = effects.values().iterator();
        while (running.hasNext()) if (!running.next().tickDown()) running.remove();
        method_6023();
    }

    /** The server-side AI step; mobs fill it in. */
    protected void method_6023() {}
}
