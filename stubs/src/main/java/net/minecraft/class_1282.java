// Stand-in for Minecraft's DamageSource (intermediary class_1282): what hurt an entity, and who, with what weapon.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 attacker;
    private final class_1799 weapon;

    public class_1282(String name, class_1297 attacker) {
        this(name, attacker, null);
    }

    public class_1282(String name, class_1297 attacker, class_1799 weapon) {
        this.name = name;
        this.attacker = attacker;
        this.weapon = weapon;
    }

    /** getWeaponStack: null when no weapon dealt it. */
    public class_1799 method_60948() { return weapon; }

    /** isIn(tag): whether the damage type (minecraft:NAME) is in the tag. */
    public boolean method_48789(class_6862<class_8110> tag) {
        return class_7923.DAMAGE_TYPE.entryOf(class_2960.method_60656(name)).map(type -> type.method_40220(tag)).orElse(false);
    }

    public class_1297 method_5529() { return attacker; }
    public String name() { return name; }
}
