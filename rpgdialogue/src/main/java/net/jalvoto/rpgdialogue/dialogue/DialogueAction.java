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
 * Something a dialogue can do, registered by id against a codec so other code can add its own
 * kinds.
 */
public interface DialogueAction {

    /** Registered action codecs by id, and the reverse. */
    Map<class_2960, MapCodec<? extends DialogueAction>> TYPES = new HashMap<>();
    /**
     * This is the reverse lookup used when writing. register keeps it in step with TYPES.
     */
    Map<MapCodec<? extends DialogueAction>, class_2960> IDS = new HashMap<>();

    /** Maps the {@code type} field of an {@linkplain #CODEC action} to its codec. */
    Codec<MapCodec<? extends DialogueAction>> TYPE_CODEC = Ids.KIND.flatXmap(id -> {
            MapCodec<? extends DialogueAction> codec = TYPES.get(id);
            // An unregistered type fails to decode with an error, so bootstrap must run before any
            // action is read.
            return codec != null
                ? DataResult.<MapCodec<? extends DialogueAction>>success(codec)
                : DataResult.<MapCodec<? extends DialogueAction>>error(() -> "Unknown dialogue action type: " + id);
        },
        codec -> {
            class_2960 id = IDS.get(codec);
            return id != null
                ? DataResult.success(id)
                : DataResult.<class_2960>error(() -> "Dialogue action type was never registered");
        });

    /**
     * The "type" field picks the codec. That codec then reads the remaining fields of the same
     * object.
     */
    Codec<DialogueAction> CODEC = TYPE_CODEC.dispatch("type", DialogueAction::codec, Function.identity());

    static <T extends DialogueAction> void register(class_2960 id, MapCodec<T> codec) {
        TYPES.put(id, codec);
        IDS.put(codec, id);
    }

    /** Registers the built-in actions. */
    static void bootstrap() {
        // The names are joined to this mod's ids through RpgDialogue.id, so they must stay unique
        // within the mod.
        builtin("give_item", DialogueActions.GiveItem.CODEC);
        builtin("take_item", DialogueActions.TakeItem.CODEC);
        builtin("grant_effect", DialogueActions.GrantEffect.CODEC);
        builtin("heal", DialogueActions.Heal.CODEC);
        builtin("give_experience", DialogueActions.GiveExperience.CODEC);
        builtin("play_sound", DialogueActions.PlaySound.CODEC);
        builtin("set_flag", DialogueActions.SetFlag.CODEC);
        builtin("run_command", DialogueActions.RunCommand.CODEC);
        builtin("adjust_gossip", DialogueActions.AdjustGossip.CODEC);
        builtin("open_dialogue", DialogueActions.OpenDialogue.CODEC);
        builtin("go_back", DialogueActions.GoBack.CODEC);
        builtin("open_trades", DialogueActions.OpenTrades.CODEC);
        builtin("if_so", DialogueActions.IfSo.CODEC);
    }

    private static <T extends DialogueAction> void builtin(String name, MapCodec<T> codec) {
        register(RpgDialogue.id(name), codec);
    }

    /**
     * This must be the same codec that was passed to register, since writing looks it up in IDS.
     */
    MapCodec<? extends DialogueAction> codec();

    /** Whether running this puts another screen up in place of the dialogue. */
    default boolean opensScreen() {
        return false;
    }

    /** Whether running this leads back into a dialogue. */
    default boolean returnsToDialogue() {
        return false;
    }

    void run(DialogueContext context);
}
