package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.jalvoto.rpgdialogue.Ids;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * Decides whether a dialogue can run right now.
 *
 * <p>Each condition type is registered under an id and chosen in a dialogue
 * file by its {@code condition} field.</p>
 */
public interface DialogueCondition {
	/**
	 * TYPES decodes the condition field and IDS encodes it back, so the two maps must stay in
	 * step; register always writes both.
	 */
	Map<class_2960, MapCodec<? extends DialogueCondition>> TYPES = new HashMap<>();
	Map<MapCodec<? extends DialogueCondition>, class_2960> IDS = new HashMap<>();

	/**
	 * An id missing from TYPES fails decoding with an error naming it. A codec that never went
	 * through register fails encoding.
	 */
	Codec<MapCodec<? extends DialogueCondition>> TYPE_CODEC = Ids.KIND.flatXmap(
			id -> TYPES.containsKey(id)
					? DataResult.success(TYPES.get(id))
					: DataResult.<MapCodec<? extends DialogueCondition>>error(
					() -> "Unknown dialogue condition: " + id),
			codec -> IDS.containsKey(codec)
					? DataResult.success(IDS.get(codec))
					: DataResult.error(
					() -> "Dialogue condition was never registered"));

	/**
	 * The type id sits in the same object as the condition's own fields, under the key condition,
	 * so no condition type can use a field of that name.
	 */
	Codec<DialogueCondition> CODEC = TYPE_CODEC.dispatch(
			"condition", DialogueCondition::codec, Function.identity());

	/**
	 * Both maps are plain HashMaps with no locking. A type registered after a dialogue file is
	 * decoded is unknown to that decode.
	 */
	static <T extends DialogueCondition> void register(class_2960 id, MapCodec<T> codec) {
		TYPES.put(id, codec);
		IDS.put(codec, id);
	}

	/**
	 * Registers every condition this system knows.
	 *
	 * <p>Each entry's a condition type referenced by id from a dialogue
	 * file.</p>
	 */
	static void bootstrap() {
		// Dialogue files refer to these names under the mod's namespace, so renaming one breaks
		// every file that uses it.
		builtin("has_completed", DialogueConditions.HasCompleted.CODEC);
		builtin("has_flag", DialogueConditions.HasFlag.CODEC);
		builtin("has_items", DialogueConditions.HasItems.CODEC);
		builtin("holding", DialogueConditions.Holding.CODEC);
		builtin("times_spoken", DialogueConditions.TimesSpoken.CODEC);
		builtin("can_go_back", DialogueConditions.CanGoBack.CODEC);
		builtin("has_trades", DialogueConditions.HasTrades.CODEC);
		builtin("profession", DialogueConditions.Profession.CODEC);
		builtin("sells", DialogueConditions.Sells.CODEC);
		builtin("predicate", DialogueConditions.Predicate.CODEC);
		builtin("any_of", DialogueConditions.AnyOf.CODEC);
		builtin("inverted", DialogueConditions.Inverted.CODEC);
		// World conditions.
		builtin("at_hour", WorldConditions.AtHour.CODEC);
		builtin("in_weather", WorldConditions.InWeather.CODEC);
		builtin("in_biome", WorldConditions.InBiome.CODEC);
		builtin("indoors", WorldConditions.Indoors.CODEC);
		builtin("during_raid", WorldConditions.DuringRaid.CODEC);
		builtin("near_structure", WorldConditions.NearStructure.CODEC);
		builtin("in_village", WorldConditions.InVillage.CODEC);
		builtin("village_has", WorldConditions.VillageHas.CODEC);
		builtin("reputation", WorldConditions.Reputation.CODEC);
		builtin("player_health", WorldConditions.PlayerHealth.CODEC);
		builtin("player_has_effect", WorldConditions.PlayerHasEffect.CODEC);
		// What the speaker remembers, and what the speaker is doing now.
		builtin("remembers", WorldConditions.Remembers.CODEC);
		builtin("doing", WorldConditions.Doing.CODEC);
	}

	private static <T extends DialogueCondition> void builtin(String name, MapCodec<T> codec) {
		register(RpgDialogue.id(name), codec);
	}

	MapCodec<? extends DialogueCondition> codec();

	/**
	 * Whether the conversation may run.
	 */
	boolean test(DialogueContext context);
}
