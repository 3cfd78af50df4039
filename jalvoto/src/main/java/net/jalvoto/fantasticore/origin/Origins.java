/*
 * Holds the loaded origins and each online player's pick, stores that pick as a completed
 * advancement, and turns it into attribute modifiers. joined reads the pick back from
 * advancements, set writes it by granting one advancement and revoking the rest, and apply
 * rebuilds the modifiers from the chosen map. Each change is broadcast so clients see every
 * player's origin and skin. Prompts are tracked in asked, so picked only accepts an answer to an
 * open prompt. The maps are keyed by UUID and cleared per player in left.
 */
package net.jalvoto.fantasticore.origin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_167;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.Fantasticore;
import net.jalvoto.fantasticore.client.ClientOrigins;
import net.jalvoto.fantasticore.network.Network;
import net.jalvoto.fantasticore.network.OriginChoicePayload;
import net.jalvoto.fantasticore.network.OriginsPayload;
import net.jalvoto.fantasticore.network.PlayerOriginsPayload;

import org.jetbrains.annotations.Nullable;

/**
 * Origin state. The chosen origin is kept as a completed advancement and
 * applied as attribute modifiers.
 */
public final class Origins {

    /**
     * Path prefix shared by origin modifier ids and checked by ours.
     */
    private static final String PREFIX = "origin/";

    private static List<Origin> origins = List.of();
    private static Map<class_2960, Origin> byId = Map.of();
    /**
     * Online players' picks by UUID. No entry means no origin, and of also yields null when the
     * stored id is no longer loaded.
     */
    private static final Map<UUID, class_2960> chosen = new HashMap<>();

    /** Open choice prompts, player to whether the orb opened it. */
    private static final Map<UUID, Boolean> asked = new HashMap<>();

    /** What everyone picked for their skin. Missing means they never picked. */
    private static final Map<UUID, SkinChoice> skins = new HashMap<>();

    private Origins() {}

    /**
     * The list and the id index are replaced together; if two origins share an id, the later one
     * in the list wins in byId.
     */
    static void set(List<Origin> loaded) {
        origins = List.copyOf(loaded);
        Map<class_2960, Origin> ids = new HashMap<>();
        for (Origin origin : origins) ids.put(origin.id(), origin);
        byId = Map.copyOf(ids);
    }

    public static List<Origin> all() {
        return origins;
    }

    /** Resolve a command input to an origin, by full id or plain name. */
    public static Optional<Origin> find(String name) {
        // "fantasticore:elf" returns as soon as an id matches, while "elf" matches by name and
        // gives empty if two origins are named elf; input with a colon that matches no id still
        // falls through to name matching.
        class_2960 id = class_2960.method_12829(name);
        Origin byName = null;
        for (Origin origin : origins) {
            if (name.contains(":") && origin.id().equals(id)) return Optional.of(origin);
            if (origin.name().equals(name)) {
                if (byName != null) return Optional.empty(); // ambiguous, make them say which
                byName = origin;
            }
        }
        return Optional.ofNullable(byName);
    }

    @Nullable
    public static Origin of(class_3222 player) {
        class_2960 id = chosen.get(player.method_5667());
        return id == null ? null : byId.get(id);
    }

    /** Whether a player has a perk, on either side. */
    public static boolean has(class_1657 player, Perk perk) {
        // On the client the answer comes from the synced ClientOrigins view; on the server, only a
        // server player with an origin can have a perk.
        if (player.method_37908().field_9236) {
            return ClientOrigins.has(player.method_5667(), perk);
        }
        Origin origin = player instanceof class_3222 serverPlayer ? of(serverPlayer) : null;
        return origin != null && origin.perks().contains(perk);
    }

    /** Reconcile a locally remembered pick with what the advancements say. */
    public static void joined(class_3222 player) {
        // The old entry is dropped first so a player whose advancement was revoked while away
        // comes back with no origin; the first origin in load order with a completed advancement
        // wins.
        chosen.remove(player.method_5667());
        for (Origin origin : origins) {
            if (done(player, origin)) {
                chosen.put(player.method_5667(), origin.id());
                break;
            }
        }
        apply(player);
        // The joining player first gets the origin list, then a snapshot of every online pick and
        // skin; broadcast then tells everyone, the joiner included, about this player's own pick.
        Network.send(player, payload());
        Network.send(player, new PlayerOriginsPayload(everyone(player.field_13995), Map.copyOf(skins), true));
        broadcast(player);

        // no origin yet, prompt for one
        if (of(player) == null && !origins.isEmpty()) ask(player, false);
    }

    public static void left(class_3222 player) {
        // All three per-player maps are cleared, so a rejoin starts over from advancements and has
        // no open prompt or skin.
        chosen.remove(player.method_5667());
        asked.remove(player.method_5667());
        skins.remove(player.method_5667());
    }

    public static void respawned(class_3222 player) {
        // Respawning strips modifiers along with everything else.
        apply(player);
    }

    /** After a datapack reload, origins may have changed. */
    public static void reloaded(MinecraftServer server) {
        OriginsPayload payload = payload();
        for (class_3222 player : server.method_3760().method_14571()) {
            class_2960 id = chosen.get(player.method_5667());
            // A vanished origin clears the pick, and apply then strips its modifiers; the
            // advancement itself is left as it is.
            if (id != null && !byId.containsKey(id)) {
                // The origin ceased to exist. Free them to choose again.
                chosen.remove(player.method_5667());
            }
            apply(player);
            Network.send(player, payload);
            Network.send(player, new PlayerOriginsPayload(everyone(server), Map.copyOf(skins), true));
        }
    }

    /** Record the skin a player wants and relay it when it changes. */
    public static void setSkin(class_3222 player, SkinChoice choice) {
        // put returns the previous choice, and enum constants compare by identity, so only a real
        // change is broadcast; a first pick counts as a change because the old value is null.
        if (skins.put(player.method_5667(), choice) != choice) broadcast(player);
    }

    /** Open the choice screen for a player, noting whether the orb opened it. */
    public static void ask(class_3222 player, boolean orb) {
        // A new prompt replaces any open one, so the orb flag of the latest prompt decides how the
        // answer is treated.
        asked.put(player.method_5667(), orb);
        Network.send(player, new OriginChoicePayload(orb));
    }

    /** The screen answered. Only accept a pick we actually asked for. */
    public static void picked(class_3222 player, class_2960 id) {
        // The prompt is consumed before any checks, so each prompt accepts one answer; an unknown
        // id still uses it up, and a retry needs a fresh ask.
        Boolean orb = asked.remove(player.method_5667());
        Origin origin = byId.get(id);
        if (orb == null || origin == null) return;

        Origin current = of(player);
        // Picking the origin already held changes nothing and costs no orb.
        if (origin == current) return;
        if (orb) {
            class_1799 stack = findOrb(player);
            // With an orb prompt one orb is spent and the switch happens even over an existing
            // origin, and with no orb found nothing changes; without the orb, only a player with
            // no origin is filled.
            if (stack == null) return;
            stack.method_7934(1);
        } else if (current != null) {
            return; // without the orb, only an empty origin can be filled
        }
        set(player, origin);
    }

    /** A cancelled orb prompt is dropped; the first prompt stays open. */
    public static void cancelled(class_3222 player) {
        Boolean orb = asked.get(player.method_5667());
        // A prompt opened without the orb stays in asked, so the player's later pick is still
        // accepted.
        if (Boolean.TRUE.equals(orb)) asked.remove(player.method_5667());
    }

    /** Set an origin directly, for commands. Null clears it. */
    public static void set(class_3222 player, @Nullable Origin origin) {
        for (Origin other : origins) {
            // Revoking every other origin's advancement leaves at most one completed, so joined
            // finds this same pick later; a null origin revokes them all.
            if (other != origin) revoke(player, other);
        }
        if (origin != null) {
            grant(player, origin);
            chosen.put(player.method_5667(), origin.id());
        } else {
            chosen.remove(player.method_5667());
        }
        apply(player);
        broadcast(player);
    }

    @Nullable
    private static class_1799 findOrb(class_3222 player) {
        // Hands come first, so a held orb is spent before one elsewhere in the inventory.
        for (class_1799 stack : List.of(player.method_6047(), player.method_6079())) {
            if (stack.method_31574(OriginItems.orb())) return stack;
        }
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_31574(OriginItems.orb())) return stack;
        }
        return null;
    }

    public static void apply(class_3222 player) {
        // Strip our modifiers from every attribute first.
        for (class_6880<class_1320> attribute : class_7923.field_41190.method_40270().toList()) {
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) continue;
            List<class_2960> ours = new ArrayList<>();
            for (class_1322 modifier : instance.method_6195()) {
                if (ours(modifier.comp_2447())) ours.add(modifier.comp_2447());
            }
            ours.forEach(instance::method_6200);
        }

        Origin origin = of(player);
        if (origin != null) {
            // A scale of 0.8 adds a -0.2 modifier, and a scale of exactly 1 adds none.
            if (origin.scale() != 1f) {
                add(player, class_5134.field_47760, new class_1322(
                    Fantasticore.id(PREFIX + "scale"), origin.scale() - 1f,
                    class_1322.class_1323.field_6328
                ));
            }
            // One counter runs through bonuses and schools: two bonuses give origin/0 and
            // origin/1, then schools continue at origin/school/2, so each modifier id is distinct.
            int i = 0;
            for (Origin.Bonus bonus : origin.bonuses()) {
                add(player, bonus.attribute(), new class_1322(
                    Fantasticore.id(PREFIX + i++), bonus.amount(), bonus.operation()
                ));
            }
            // The specialty's spell school bonus.
            for (class_6880<class_1320> school : origin.specialty().schools()) {
                add(player, school, new class_1322(
                    Fantasticore.id(PREFIX + "school/" + i++), origin.specialty().bonus(),
                    class_1322.class_1323.field_6331
                ));
            }
        }

        // Removing modifiers can drop max health below current health, so health is clamped down
        // to the new maximum.
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    public static boolean ours(class_2960 id) {
        // Only modifiers in the fantasticore namespace under origin/ or perk/ count, so apply
        // leaves everyone else's modifiers alone.
        return id.method_12836().equals("fantasticore")
            && (id.method_12832().startsWith(PREFIX) || id.method_12832().startsWith("perk/"));
    }

    private static void add(class_3222 player, class_6880<class_1320> attribute, class_1322 modifier) {
        class_1324 instance = player.method_5996(attribute);
        // Attributes the player does not have are skipped without error.
        if (instance != null) instance.method_61163(modifier);
    }

    private static boolean done(class_3222 player, Origin origin) {
        class_8779 holder = player.field_13995.method_3851().method_12896(origin.advancement());
        // A missing advancement counts as not completed.
        return holder != null && player.method_14236().method_12882(holder).method_740();
    }

    private static void grant(class_3222 player, Origin origin) {
        class_8779 holder = player.field_13995.method_3851().method_12896(origin.advancement());
        if (holder == null) {
            Fantasticore.LOGGER.warn("No advancement {} for origin {}", origin.advancement(), origin.id());
            return;
        }
        class_167 progress = player.method_14236().method_12882(holder);
        // Every remaining criterion is awarded so the advancement ends complete; if the
        // advancement is missing, the pick still lands in chosen but is not found again on rejoin.
        for (String criterion : progress.method_731()) {
            player.method_14236().method_12878(holder, criterion);
        }
    }

    private static void revoke(class_3222 player, Origin origin) {
        class_8779 holder = player.field_13995.method_3851().method_12896(origin.advancement());
        if (holder == null) return;
        class_167 progress = player.method_14236().method_12882(holder);
        // Every obtained criterion is revoked, leaving the advancement uncompleted.
        for (String criterion : progress.method_734()) {
            player.method_14236().method_12883(holder, criterion);
        }
    }

    private static OriginsPayload payload() {
        return new OriginsPayload(origins.stream().map(OriginView::of).toList());
    }

    /**
     * Only online players who have a pick are included.
     */
    private static Map<UUID, class_2960> everyone(MinecraftServer server) {
        Map<UUID, class_2960> map = new HashMap<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            class_2960 id = chosen.get(player.method_5667());
            if (id != null) map.put(player.method_5667(), id);
        }
        return map;
    }

    private static void broadcast(class_3222 player) {
        class_2960 id = chosen.get(player.method_5667());
        Map<UUID, class_2960> one = new HashMap<>();
        // NONE stands in for a cleared pick so clients drop a previous origin, and a skin is
        // included only once the player has picked one.
        one.put(player.method_5667(), id == null ? PlayerOriginsPayload.NONE : id);
        SkinChoice skin = skins.get(player.method_5667());
        PlayerOriginsPayload payload = new PlayerOriginsPayload(
            one, skin == null ? Map.of() : Map.of(player.method_5667(), skin), false
        );
        // The update goes to every online player, including the one it describes.
        for (class_3222 other : player.field_13995.method_3760().method_14571()) {
            Network.send(other, payload);
        }
    }
}
