package net.jalvoto.fantasticore.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.jalvoto.fantasticore.network.Network;
import net.jalvoto.fantasticore.network.OriginChoicePayload;
import net.jalvoto.fantasticore.network.OriginsPayload;
import net.jalvoto.fantasticore.network.PlayerOriginsPayload;
import net.jalvoto.fantasticore.network.SkinChoicePayload;
import net.jalvoto.fantasticore.origin.OriginView;
import net.jalvoto.fantasticore.origin.Perk;
import net.jalvoto.fantasticore.origin.SkinChoice;

import org.jetbrains.annotations.Nullable;

/** What the client knows about origins: the menu, who picked what, and every perk check. */
public final class ClientOrigins {
	/** The whole menu, once per join. */
	private static List<OriginView> origins = List.of();

	private static Map<class_2960, OriginView> byId = Map.of();

	/** Who picked what. */
	private static final Map<UUID, class_2960> players = new HashMap<>();

	/** Each player's skin choice, as the server shares it. */
	private static final Map<UUID, SkinChoice> skins = new HashMap<>();

	/** The picker showing one origin before it is saved. Never touches {@link #players}. */
	private static @Nullable UUID previewPlayer;
	private static @Nullable OriginView preview;

	/** A question from the server: {@code true} when an orb was used. */
	private static @Nullable Boolean asked;

	private ClientOrigins() {
	}

	public static void receive(OriginsPayload payload) {
		// Copied, so later changes to the payload's list are not seen here.
		origins = List.copyOf(payload.origins());
		Map<class_2960, OriginView> ids = new HashMap<>();
		for (OriginView origin : origins) ids.put(origin.id(), origin);
		// If two origins share an id, the later one in the list wins.
		byId = Map.copyOf(ids);
		// Tell the server our saved skin choice.
		Network.sendToServer(new SkinChoicePayload(ClientConfig.skinChoice()));
		OriginSkins.preload(origins);
	}

	public static void players(PlayerOriginsPayload payload) {
		// A full payload replaces everything; otherwise it only changes the players it lists.
		if (payload.full()) {
			players.clear();
			skins.clear();
		}
		payload.players().forEach((uuid, id) -> {
			// A listed player without an entry in payload.skins falls back to AUTO. The putAll
			// below must come after this, or a skin sent in the same payload would be wiped.
			skins.remove(uuid);  // theirs again until they say otherwise
			// NONE clears the player's pick instead of storing a marker id.
			if (id.equals(PlayerOriginsPayload.NONE)) players.remove(uuid);
			else players.put(uuid, id);
		});
		// Always after the removals above.
		skins.putAll(payload.skins());
	}

	/**
	 * The picker's save: remembered on disk, applied to yourself at once, and sent now rather
	 * than at the next join.
	 */
	public static void chooseSkin(UUID player, SkinChoice choice) {
		ClientConfig.setVariant(choice);
		applyConfig(player);
	}

	/**
	 * Turns wearing the origin skin on or off: remembered on disk, applied to yourself at once,
	 * and sent to the server.
	 */
	public static void wearOriginSkin(UUID player, boolean on) {
		ClientConfig.setWearOriginSkin(on);
		applyConfig(player);
	}

	/** Your own saved choice: marks you locally, and reaches the server too. */
	private static void applyConfig(UUID player) {
		SkinChoice choice = ClientConfig.skinChoice();
		// Set locally at once rather than waiting for the server to echo it back.
		skins.put(player, choice);
		Network.sendToServer(new SkinChoicePayload(choice));
	}

	public static void ask(OriginChoicePayload payload) {
		// A newer question overwrites one not yet taken; only the latest is kept.
		asked = payload.orb();
	}

	/** The question asked since the last look, read once: {@code true} after an orb. */
	public static @Nullable Boolean takeAsked() {
		Boolean was = asked;
		asked = null;
		return was;
	}

	/** Disconnected: nothing carries over to the next server. */
	public static void forget() {
		origins = List.of();
		byId = Map.of();
		players.clear();
		skins.clear();
		preview = null;
		previewPlayer = null;
		asked = null;
	}

	public static List<OriginView> all() {
		return origins;
	}

	/** Show this origin on this player until cleared with {@code null}. */
	public static void preview(UUID player, @Nullable OriginView origin) {
		// previewPlayer is dropped with the preview, so no stale id is left behind.
		previewPlayer = origin == null ? null : player;
		preview = origin;
	}

	/** A player's chosen origin, the picker's preview standing in for it. */
	public static @Nullable OriginView of(UUID player) {
		// The preview stands in only for the matching player; everyone else reads the saved pick.
		if (preview != null && player.equals(previewPlayer)) return preview;
		class_2960 id = players.get(player);
		// An id missing from the menu gives null, the same as no pick.
		return id == null ? null : byId.get(id);
	}

	/** A player's chosen origin, ignoring the preview. */
	public static @Nullable OriginView chosen(UUID player) {
		class_2960 id = players.get(player);
		return id == null ? null : byId.get(id);
	}

	/** The player's skin choice, {@code AUTO} until they make one. */
	public static SkinChoice skin(UUID player) {
		return skins.getOrDefault(player, SkinChoice.AUTO);
	}

	/**
	 * Whether the player's chosen origin carries a perk, ignoring the preview.
	 */
	public static boolean has(UUID player, Perk perk) {
		// Uses chosen, so a preview never grants or shows a perk the player has not saved.
		OriginView origin = chosen(player);
		return origin != null && origin.has(perk);
	}
}
