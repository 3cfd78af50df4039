// Stand-in for Minecraft's VillagerEntity (intermediary class_1646): profession, trades by profession, gossip and reputation, a brain that panics, hides and works.
package net.minecraft;

public class class_1646 extends class_3988 {
    private class_3850 data = new class_3850(class_3852.NONE, 1);
    private final class_4136 gossip = new class_4136();
    private boolean baby;
    private int headShake;

    public class_1646(class_1299<?> type, class_1937 world) { super(type, world); }

    public boolean method_6109() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }

    public class_3850 method_7231() { return data; }
    public void setProfession(class_3852 profession) { data = new class_3850(profession, 1); }

    public class_4136 method_21651() { return gossip; }
    public int method_20594(class_1657 player) { return gossip.method_19073(player.method_5667(), kind -> true); }

    /** A professional villager's name is its trade's. */
    @Override
    protected class_2561 defaultName() {
        class_3852 profession = data.method_16924();
        if (profession == class_3852.NONE) return super.defaultName();
        String path = class_7923.field_41195.method_10221(profession).method_12832();
        return class_2561.method_48321("entity.minecraft.villager." + path, class_1299.readable(path));
    }

    @Override
    protected void fillRecipes(class_1916 offers) { data.method_16924().trades().forEach(offers::add); }

    @Override
    protected class_1269 interactMob(class_1657 player, class_1268 hand) {
        if (baby) {
            method_20264();
            return class_1269.field_5812;
        }
        if (method_18009()) return class_1269.field_5811;
        if (method_8264().isEmpty()) {
            method_20264();
            return class_1269.field_21466;
        }
        method_19191(player);
        return class_1269.field_21466;
    }

    /** Starts trading with the player: the prices are set for them, and the trade menu opens. */
    protected void method_19191(class_1657 player) {
        method_19192(player);
        method_8259(player);
        method_17449(player, method_5476(), data.level());
    }

    /**
     * prepareOffersFor: the special prices this player gets, afresh for each trade: good standing (reputation)
     * takes a twentieth of it off each price.
     */
    protected void method_19192(class_1657 player) {
        int reputation = method_20594(player);
        for (class_1914 offer : method_8264()) {
            offer.method_19276();
            // A fixed twentieth is used here, where Minecraft multiplies by each offer's own price
            // multiplier, and no Hero of the Village discount is given.
            if (reputation != 0) offer.method_8245(-(int) Math.floor(reputation * 0.05));
        }
    }

    /** Shakes its head. */
    protected void method_20264() {
        headShake = 40;
        method_37908().playSound(this, class_1299.sound("entity.villager.no"));
    }

    public boolean shakingHead() { return headShake > 0; }

    @Override
    protected void mobTick() {
        if (headShake > 0) headShake--;
        class_4095<class_1308> brain = brain();
        class_1588 hostile = method_37908().nearest(class_1588.class, this, 8, class_1588::method_5805);
        if (hostile != null) brain.remember(class_4140.field_18453, hostile);
        else brain.forget(class_4140.field_18453);

        if (data.method_16924() != class_3852.NONE) brain.remember(class_4140.JOB_SITE, method_24515());
        class_1937 world = method_37908();
        if (world instanceof class_3218 level && level.method_19500(method_24515())) {
            brain.remember(class_4140.MEETING_POINT, level.villageCenter());
        }

        if (world instanceof class_3218 level && level.method_19502(method_24515()) instanceof class_3765 raid && raid.method_16504()) {
            brain.doExclusively(class_4168.field_19043);
            method_5942().method_6340();
        } else if (hostile != null) {
            brain.doExclusively(class_4168.field_18599);
            double dx = method_23317() - hostile.method_23317(), dz = method_23321() - hostile.method_23321();
            double far = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
            method_5942().startMovingTo(method_23317() + dx / far * 6, method_23318(), method_23321() + dz / far * 6, 0.5);
        } else {
            // No idle spells here: Minecraft's default villager schedule idles before tick 2000
            // and from 11000 to 12000, works from 2000, meets from 9000 and rests from 12000.
            long time = world.method_8532() % 24000L;
            brain.doExclusively(time >= 12000 ? class_4168.REST
                    : time < 9000 && data.method_16924() != class_3852.NONE ? class_4168.WORK : class_4168.MEET);
        }
    }
}
