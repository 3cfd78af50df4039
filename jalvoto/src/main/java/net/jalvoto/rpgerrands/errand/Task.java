package net.jalvoto.rpgerrands.errand;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.jalvoto.rpgerrands.RpgErrands;

/**
        What an errand asks of the player, and how its progress is counted
 */
public interface Task {

    /** The key a task's type is written under */
    static final String KEY = "task";

    /**
            Task types are an open set, each its own codec, so the reading has to choose
            between them by the type written under KEY
     */
    Map<class_2960, MapCodec<? extends Task>> TYPES = new HashMap<>();
    /**
     * The reverse of TYPES, so encode can find the id from a task's codec. register keeps both
     * maps in step.
     */
    Map<MapCodec<? extends Task>, class_2960> IDS = new HashMap<>();

    /** The task assumed when none is named */
    class_2960 BRING = class_2960.method_60655(RpgErrands.MOD_ID, "bring");

    MapCodec<Task> MAP_CODEC = new MapCodec<>() {
        @Override
        public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Stream.of(ops.createString(KEY));
        }

        @Override
        public <T> DataResult<Task> decode(DynamicOps<T> ops, MapLike<T> input) {
            T named = input.get(KEY);
            // A missing key means bring. A value under KEY that is not an identifier fails the
            // whole task.
            DataResult<class_2960> kind = named == null
                    ? DataResult.success(BRING)
                    : class_2960.field_25139.parse(ops, named);

            return kind.flatMap(id -> {
                MapCodec<? extends Task> codec = TYPES.get(id);
                if (codec == null) return DataResult.error(() -> "Unknown errand task: " + id);
                // The chosen codec gets the whole input, including the KEY entry itself.
                return codec.decode(ops, input).map(Task.class::cast);
            });
        }

        @Override
        public <T> RecordBuilder<T> encode(Task task, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            class_2960 id = IDS.get(task.codec());
            // A task with an unregistered codec writes an error under KEY rather than throwing.
            if (id == null) return prefix.add(KEY, DataResult.error(() -> "Errand task was never registered"));

            return write(task, ops, prefix.add(KEY, ops.createString(id.toString())));
        }

        private <T, K extends Task> RecordBuilder<T> write(Task task, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            // The unchecked casts rely on codec() returning the codec for the task's own class.
            return ((MapCodec<K>) task.codec()).encode((K) task, ops, prefix);
        }
    };

    /**
     * Called from Errands.init. Until it runs TYPES is empty, so every task decodes as unknown.
     */
    static void bootstrap() {
        register(RpgErrands.id("bring"), Tasks.Bring.CODEC);
        register(RpgErrands.id("hunt"), Tasks.Hunt.CODEC);
        register(RpgErrands.id("deliver"), Tasks.Deliver.CODEC);
    }

    static <T extends Task> void register(class_2960 id, MapCodec<T> codec) {
        TYPES.put(id, codec);
        IDS.put(codec, id);
    }

    MapCodec<? extends Task> codec();

    /**
            The shared dialogue folder this task's default lines come from
     */
    default String shared() {
        return "villager/errand";
    }

    /** How much this asks for */
    Amount amount();

    /**
            Whether anything this asks for exists in this world
     */
    boolean exists();

    /**
            What this asks for, as named in dialogue
     */
    class_2561 name();

    /** How much of the errand the player has done */
    int done(class_3222 player, Undertaking progress);

    /**
            Whether going to other settles this task, held with someone else
     */
    default boolean settledBy(class_3222 player, class_1297 other, Undertaking progress) {
        // By default no other entity settles the task, so only the one it is held with counts.
        return false;
    }

    /** Whether killing this counts towards the task */
    default boolean countsKill(class_1297 killed) {
        return false;
    }

    /**
            Collects what the task asks for from the player
     */
    default boolean collect(class_3222 player, int required) {
        // By default collecting takes nothing and always succeeds.
        return true;
    }

}
