/*
 * Applies each origin's perks and specialty to players. A server tick hook refreshes timed effects
 * and the heavy armor slowdown, and separate hooks scale incoming damage and exhaustion, veto
 * eating, drag swimmers down and reprice trades. Perk checks in refuses and sink go through
 * Origins.has, which answers from the client copy when called on the client, so both sides agree.
 * The tick and damage paths read the server-side pick directly through Origins.of.
 */
package net.jalvoto.fantasticore.origin;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.Fantasticore;

/** Perk behavior, mostly ticked server side every ten ticks. */
public final class OriginPerks {

    /**
     * Armor at or above this value counts as heavy: 15 armor points slow the player and 14 do not.
     */
    public static final int HEAVY_ARMOR = 15;
    public static final float DARKVISION = 0.4f;

    public static final class_6862<class_1792> MEAT = class_6862.method_40092(
        class_7924.field_41197, Fantasticore.id("meat")
    );

    /**
     * A single shared modifier with a fixed id, so one lookup by id tells whether it is applied
     * and one call removes it; its perk/ path is also one of the prefixes Origins.ours checks.
     */
    private static final class_1322 ARMOR_SLOW = new class_1322(
        Fantasticore.id("perk/heavy_armor"), -0.15, class_1322.class_1323.field_6331
    );

    private OriginPerks() {}

    public static void tick(MinecraftServer server) {
        int tick = server.method_3780();
        // Work runs once per ten server ticks, e.g. on ticks 0, 10 and 20; dead or spectating
        // players and those with no origin are skipped.
        if (tick % 10 != 0) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            Origin origin = Origins.of(player);
            if (origin == null || !player.method_5805() || player.method_7325()) continue;
            class_3218 level = player.method_51469();
            class_2338 eye = class_2338.method_49638(player.method_33571());

            // heavy armor, slower
            if (origin.perks().contains(Perk.HEAVY_ARMOR)) {
                class_1324 speed = player.method_5996(class_5134.field_23719);
                boolean heavy = player.method_6096() >= HEAVY_ARMOR;
                // The attribute changes only when the armor state and the modifier's presence
                // disagree, so passes with unchanged armor do nothing and the modifier is never
                // added twice; if something else strips it, the next pass puts it back.
                if (speed != null && heavy != speed.method_6196(ARMOR_SLOW.comp_2447())) {
                    if (heavy) speed.method_26835(ARMOR_SLOW);
                    else speed.method_6200(ARMOR_SLOW.comp_2447());
                }
            }
            // weakened under the open sky by day
            if (origin.perks().contains(Perk.SUNLIGHT)
                && level.method_8530() && !level.method_8419() && level.method_8311(eye)) {
                // The effect lasts 40 ticks and passes come every 10, so it stays up continuously
                // under open daytime sky and runs out within 40 ticks after shade, rain or
                // nightfall.
                player.method_6092(new class_1293(class_1294.field_5911, 40, 0, true, false, true));
            }
            // of the dark, blends into the shadows
            if (origin.perks().contains(Perk.SHADOW)
                && player.method_5715() && level.method_22339(eye) <= 7) {
                // The 30 tick effect is renewed each pass while sneaking with eye-level light at 7
                // or below, so it ends soon after standing up or reaching light 8.
                player.method_6092(new class_1293(class_1294.field_5905, 30, 0, true, false, true));
            }
            // slow healing while well fed
            if (origin.perks().contains(Perk.REGENERATION)
                && tick % 60 == 0 && player.method_7317() && player.method_7344().method_7586() > 6) {
                // Every 60 ticks, so every sixth pass, one health point is restored at the cost of
                // 2 exhaustion, and only while the food level is above 6.
                player.method_6025(1f);
                player.method_7322(2f);
            }
        }
    }

    /** Scales damage by the attacker's weapon specialty and the target's resistances. */
    public static float damage(class_1309 entity, class_1282 source, float amount) {
        // Client-side calls return the amount untouched, so the scaling happens once, on the
        // server.
        if (entity.method_37908().field_9236) return amount;
        if (source.method_5529() instanceof class_3222 attacker) {
            Origin origin = Origins.of(attacker);
            class_1799 weapon = source.method_60948();
            if (origin != null && weapon != null && origin.specialty().weapon(weapon)) {
                // A matching weapon multiplies by one plus the bonus: a bonus of 0.25 turns 8
                // damage into 10.
                amount *= 1f + origin.specialty().bonus();
            }
        }
        if (entity instanceof class_3222 player) {
            Origin origin = Origins.of(player);
            if (origin != null) {
                for (Origin.Resistance resistance : origin.damageTaken()) {
                    // Every matching resistance multiplies in turn, so they compound: two matching
                    // factors of 0.5 turn 10 damage into 2.5.
                    if (source.method_48789(resistance.tag())) amount *= resistance.factor();
                }
            }
        }
        return amount;
    }

    /** Scales exhaustion by the origin's hunger factor. */
    public static float hunger(class_1657 player, float exhaustion) {
        // Client calls and non-server players pass exhaustion through unchanged; a hunger factor
        // of 1.5 turns 0.1 exhaustion into 0.15.
        if (player.method_37908().field_9236 || !(player instanceof class_3222 serverPlayer)) return exhaustion;
        Origin origin = Origins.of(serverPlayer);
        return origin == null ? exhaustion : exhaustion * origin.hunger();
    }

    /** Whether the player refuses to eat this stack. */
    public static boolean refuses(class_1657 player, class_1799 stack) {
        // Returns true on both sides so the stack is refused everywhere, but the overlay message
        // is sent only from the server so it appears once.
        if (stack.method_31573(MEAT) && Origins.has(player, Perk.NO_MEAT)) {
            if (!player.method_37908().field_9236) {
                player.method_7353(class_2561.method_43471("origin.fantasticore.no_meat"), true);
            }
            return true;
        }
        return false;
    }

    /** Pulls players with the sinking perk down while in water. */
    public static void sink(class_1657 player) {
        if (player.method_5799() && !player.method_24828() && !player.method_31549().field_7479
            && Origins.has(player, Perk.SINKS)) {
            class_243 motion = player.method_18798();
            // Each call takes 0.01 off vertical velocity while in water, off the ground and not
            // flying, so the pull builds over consecutive calls.
            player.method_18800(motion.field_1352, motion.field_1351 - 0.01, motion.field_1350);
        }
    }

    /** Sets every offer's special price to a fifth of its first cost, rounded up. */
    public static void haggle(class_1657 player, class_1916 offers) {
        if (!Origins.has(player, Perk.HAGGLED)) return;
        for (class_1914 offer : offers) {
            // The count of the first cost is multiplied by 0.2 and rounded up: 7 items give 1.4,
            // so 2, and 1 item gives 0.2, so 1.
            offer.method_8245(class_3532.method_15386(offer.method_8246().method_7947() * 0.2f));
        }
    }
}
