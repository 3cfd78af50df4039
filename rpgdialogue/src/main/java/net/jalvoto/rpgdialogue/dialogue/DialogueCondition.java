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
 * A predicate over the dialogue context, decoded from JSON.
 *
 * <p>A choice is offered when all of its conditions pass, and an if/so action
 * runs its actions only when its conditions pass.
 *
 * <p>The codec is a {@code dispatch} on a {@code "condition"} discriminator, so
 * each condition owns its own fields but all live together in one flat object.
 *
 * <p>The built-in condition types are registered in {@link #bootstrap()}.
 */
public interface DialogueCondition {

    /**
     * These two maps must stay in step, since one decodes ids and the other encodes codecs back to
     * ids. Registering an id twice replaces its decoder, but the earlier codec still encodes to
     * that id.
     */
    Map<class_2960, MapCodec<? extends DialogueCondition>> TYPES = new HashMap<>();
    Map<MapCodec<? extends DialogueCondition>, class_2960> IDS = new HashMap<>();

    /**
     * Decoding fails on an id that was never registered; encoding fails on a codec that was never
     * registered.
     */
    Codec<MapCodec<? extends DialogueCondition>> TYPE_CODEC = Ids.KIND.flatXmap(
            id -> TYPES.containsKey(id)
                    ? DataResult.success(TYPES.get(id))
                    : DataResult.error(() -> "Unknown dialogue condition: " + id),
            codec -> IDS.containsKey(codec)
                    ? DataResult.success(IDS.get(codec))
                    : DataResult.error(() -> "Dialogue condition was never registered")
    );

    /**
     * The "condition" key picks the type; the remaining fields of the same object are read by that
     * type's codec.
     */
    Codec<DialogueCondition> CODEC = TYPE_CODEC.dispatch("condition", DialogueCondition::codec, Function.identity());

    static <T extends DialogueCondition> void register(class_2960 id, MapCodec<T> codec) {
        TYPES.put(id, codec);
        IDS.put(codec, id);
    }

    /**
     * Must run before any dialogue is decoded; until then both maps are empty and every condition
     * fails as unknown. Every built-in id is namespaced through RpgDialogue.id.
     */
    static void bootstrap() {
        builtin("has_completed", DialogueConditions.HasCompleted.CODEC);
        builtin("has_flag", DialogueConditions.HasFlag.CODEC);
        builtin("has_items", DialogueConditions.HasItems.CODEC);
        builtin("holding", DialogueConditions.Holding.CODEC);
        builtin("times_spoken", DialogueConditions.TimesSpoken.CODEC);
        builtin("can_go_back", DialogueConditions.CanGoBack.CODEC);
        builtin("has_trades", DialogueConditions.HasTrades.CODEC);
        builtin("profession", DialogueConditions.Profession.CODEC);
        builtin("sells", DialogueConditions.Sells.CODEC);
        builtin("any_of", DialogueConditions.AnyOf.CODEC);
        builtin("inverted", DialogueConditions.Inverted.CODEC);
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
        builtin("remembers", WorldConditions.Remembers.CODEC);
        builtin("doing", WorldConditions.Doing.CODEC);
    }

    private static <T extends DialogueCondition> void builtin(String name, MapCodec<T> codec) {
        register(RpgDialogue.id(name), codec);
    }

    MapCodec<? extends DialogueCondition> codec();

    boolean test(DialogueContext context);
}
