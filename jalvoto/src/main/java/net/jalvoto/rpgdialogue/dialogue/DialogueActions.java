/*
 * Each nested record is one kind of action that a dialogue file can name. Each record has a
 * MapCodec that reads its fields, with their ranges and defaults, and returns that codec from
 * codec(). run(context) then does the work against the context's player and its speaker or target.
 * OpenDialogue, GoBack and OpenTrades report through opensScreen, and OpenTrades also through
 * returnsToDialogue, that they hand off to another screen. IfSo passes on those answers from its
 * nested actions and runs them only when its conditions pass. Shared state is reached through
 * DialogueManager, PlayerFlags and a merchant's own trading partner.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3988;
import net.minecraft.class_4139;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.mixin.VillagerAccessor;

/**
 * The things a dialogue can actually do.
 */
public final class DialogueActions {
    /** Hands over an item, or drops it at the player's feet when there's no room. */
    public record GiveItem(class_1792 item, int count) implements DialogueAction {
        /**
         * The item is read by id through a registry codec. The count must be 1 to 64 and defaults
         * to 1, so a file that leaves it out gives a single item.
         */
        public static final MapCodec<GiveItem> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41178.method_39673().fieldOf("item").forGetter(GiveItem::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(GiveItem::count)
        ).apply(instance, GiveItem::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // A new stack is built on every run, so running the action twice never reuses the
            // stack that was handed over before.
            var stack = new class_1799(item, count);
            // The stack is passed on to the second call only when the inventory call returns
            // false.
            if (!context.player().method_31548().method_7394(stack)) {
                context.player().method_7328(stack, false);
            }
        }
    }

    /**
     * Takes what is asked for, or nothing at all when there isn't enough.
     * Counted across stacks, so a pile of seven and a pile of three is ten.
     */
    public record TakeItem(Wanted item, int count) implements DialogueAction {
        /**
         * The count must be 1 to 64 and defaults to 1. Wanted decides which stacks count as a
         * match.
         */
        public static final MapCodec<TakeItem> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Wanted.CODEC.fieldOf("item").forGetter(TakeItem::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(TakeItem::count)
        ).apply(instance, TakeItem::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            var inventory = context.player().method_31548();

            // The first pass only counts, adding up the sizes of every matching slot. Stacks of 7
            // and 3 give 10, so a count of 10 passes.
            var available = 0;
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                var stack = inventory.method_5438(slot);
                if (item.matches(stack)) available += stack.method_7947();
            }
            // Nothing is taken unless the whole count is there, so a player who is short is never
            // partly charged. No message is sent either way.
            if (available < count) return;

            var remaining = count;
            // The second pass takes from matching slots in slot order and stops once remaining
            // reaches zero. With a count of 8 and stacks of 7 then 3, it takes 7 from the first
            // and 1 from the second, leaving 2 behind.
            for (int slot = 0; slot < inventory.method_5439() && remaining > 0; slot++) {
                if (!item.matches(inventory.method_5438(slot))) continue;

                var taken = Math.min(remaining, inventory.method_5438(slot).method_7947());
                inventory.method_5434(slot, taken);
                remaining -= taken;
            }
        }
    }

    /** Grants a status effect. */
    public record GrantEffect(class_6880<class_1291> effect, int seconds, int amplifier, boolean visible) implements DialogueAction {
        /**
         * Seconds must be 1 to 86,400 (default 60), amplifier 0 to 4 (default 0), and visible
         * defaults to true.
         */
        public static final MapCodec<GrantEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41174.method_40294().fieldOf("effect").forGetter(GrantEffect::effect),
                Codec.intRange(1, 86_400).optionalFieldOf("seconds", 60).forGetter(GrantEffect::seconds),
                Codec.intRange(0, 4).optionalFieldOf("amplifier", 0).forGetter(GrantEffect::amplifier),
                Codec.BOOL.optionalFieldOf("visible", true).forGetter(GrantEffect::visible)
        ).apply(instance, GrantEffect::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // Seconds are multiplied by 20 to give ticks, so 60 seconds becomes 1,200; the largest
            // value, 86,400, gives 1,728,000, well inside int. The fourth constructor argument is
            // false, and visible fills both of the last two.
            context.player().method_6092(new class_1293(effect, seconds * 20, amplifier, false, visible, visible));
        }
    }

    /** Restores health directly. */
    public record Heal(float health) implements DialogueAction {
        /**
         * Health must be 0.5 to 100 and defaults to 6.
         */
        public static final MapCodec<Heal> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.floatRange(0.5f, 100).optionalFieldOf("health", 6f).forGetter(Heal::health)
        ).apply(instance, Heal::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            context.player().method_6025(health);
        }
    }

    /** Gives experience {@link #points points}, {@link #levels levels}, or both. */
    public record GiveExperience(int points, int levels) implements DialogueAction {
        /**
         * Both fields default to 0, so a file that gives neither makes the action do nothing.
         */
        public static final MapCodec<GiveExperience> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.intRange(0, 100_000).optionalFieldOf("points", 0).forGetter(GiveExperience::points),
                Codec.intRange(0, 100).optionalFieldOf("levels", 0).forGetter(GiveExperience::levels)
        ).apply(instance, GiveExperience::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // Each call is guarded by its own check for a value above zero, so either part may be
            // left out and both run when both are set.
            if (points > 0) context.player().method_7255(points);
            if (levels > 0) context.player().method_7316(levels);
        }
    }

    /** Plays a sound at the speaker. */
    public record PlaySound(class_6880<class_3414> sound, float volume, float pitch) implements DialogueAction {
        /**
         * Volume must be 0 to 2 and pitch 0.5 to 2; both default to 1.
         */
        public static final MapCodec<PlaySound> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41172.method_40294().fieldOf("sound").forGetter(PlaySound::sound),
                Codec.floatRange(0, 2).optionalFieldOf("volume", 1f).forGetter(PlaySound::volume),
                Codec.floatRange(0.5f, 2).optionalFieldOf("pitch", 1f).forGetter(PlaySound::pitch)
        ).apply(instance, PlaySound::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // The sound is placed at context.speaker(), whereas AdjustGossip, OpenDialogue, GoBack
            // and OpenTrades work from context.target().
            var source = context.speaker();
            source.method_37908().method_43128(null, source.method_23317(), source.method_23318(), source.method_23321(),
                    sound.comp_349(), class_3419.field_15254, volume, pitch);
        }
    }

    /** Records or clears a player flag (see {@link PlayerFlags}) so later encounters can be shaped by this one. */
    public record SetFlag(class_2960 flag, boolean set) implements DialogueAction {
        /**
         * Set defaults to true, so a file that names only the flag records it, and set false
         * clears it.
         */
        public static final MapCodec<SetFlag> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("flag").forGetter(SetFlag::flag),
                Codec.BOOL.optionalFieldOf("set", true).forGetter(SetFlag::set)
        ).apply(instance, SetFlag::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            PlayerFlags.set(context.player(), flag, set);
        }
    }

    /**
     * Runs a command as the player, at permission level {@link #PERMISSION} and
     * with its output suppressed.
     */
    public record RunCommand(String command) implements DialogueAction {
        /** The permission level the command runs at. */
        private static final int PERMISSION = 2;

        /**
         * The command is required and is passed to the server exactly as written, with nothing
         * filled in.
         */
        public static final MapCodec<RunCommand> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.fieldOf("command").forGetter(RunCommand::command)
        ).apply(instance, RunCommand::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // Without a server the action returns quietly and the command never runs.
            var server = context.player().method_5682();
            if (server == null) return;

            server.method_3734().method_44252(sourceFor(context.player()), command);
        }

        /** The player's own command source, set to {@link #PERMISSION} and silenced. */
        static class_2168 sourceFor(class_3222 player) {
            // The source starts from the player's own command source, so the command keeps the
            // player as its executor and position while its permission and output are changed.
            return player.method_5671().method_9206(PERMISSION).method_9217();
        }
    }

    /** Adds gossip about the player to the speaker, or to every living villager within {@code radius} when it is above zero. */
    public record AdjustGossip(class_4139 gossip, int amount, double radius) implements DialogueAction {
        /**
         * Amount must be 1 to 100 and has no default. Radius must be 0 to 128 and defaults to 0,
         * which limits the gossip to the speaker.
         */
        public static final MapCodec<AdjustGossip> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_4139.field_41672.fieldOf("gossip").forGetter(AdjustGossip::gossip),
                Codec.intRange(1, 100).fieldOf("amount").forGetter(AdjustGossip::amount),
                Codec.doubleRange(0.0, 128.0).optionalFieldOf("radius", 0.0).forGetter(AdjustGossip::radius)
        ).apply(instance, AdjustGossip::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public void run(DialogueContext context) {
            // A context with no target adds no gossip at all.
            var speaker = context.target();
            if (speaker == null) return;

            // With a zero radius only the target can receive gossip, and only when it is a
            // villager; any other kind of target gets nothing.
            if (radius <= 0.0) {
                if (speaker instanceof class_1646 villager) {
                    villager.method_21651().method_19072(context.player().method_5667(), gossip, amount);
                }
                return;
            }

            // The search area is the target's bounding box grown by the radius. Every villager in
            // it that passes method_5805 is given the same gossip, including the target itself
            // when it is a villager.
            var area = speaker.method_5829().method_1014(radius);
            for (var villager : speaker.method_37908().method_8390(class_1646.class, area, class_1309::method_5805)) {
                villager.method_21651().method_19072(context.player().method_5667(), gossip, amount);
            }
        }
    }

    /** Carries the conversation on to another dialogue. */
    public record OpenDialogue(class_2960 dialogue) implements DialogueAction {
        /**
         * The id of the next dialogue is required; there is no default.
         */
        public static final MapCodec<OpenDialogue> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("dialogue").forGetter(OpenDialogue::dialogue)
        ).apply(instance, OpenDialogue::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        /**
         * Returning true marks this action as one that hands off to another screen.
         */
        @Override
        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            // The current target is passed along, so the next dialogue is held with the same
            // speaker.
            DialogueManager.carryOn(context.player(), dialogue, context.target());
        }
    }

    /** Goes back in the conversation with the speaker. */
    public record GoBack() implements DialogueAction {
        /**
         * A unit codec, so the action is written with no fields.
         */
        public static final MapCodec<GoBack> CODEC = MapCodec.unit(GoBack::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public boolean opensScreen() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            // The player and target together tell the manager which conversation to step back in.
            DialogueManager.goBack(context.player(), context.target());
        }
    }

    /**
     * Opens the speaker's trades, if it is a merchant.
     *
     * Declines quietly where a merchant isn't free: already trading with
     * somebody else, a villager asleep, or nothing in stock.
     */
    public record OpenTrades() implements DialogueAction {
        public static final MapCodec<OpenTrades> CODEC = MapCodec.unit(OpenTrades::new);

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public boolean opensScreen() {
            return true;
        }

        /**
         * Marks trading as an action that leads back into the dialogue rather than ending it.
         */
        @Override
        public boolean returnsToDialogue() {
            return true;
        }

        @Override
        public void run(DialogueContext context) {
            // targetAs yields nothing for a target that is not a merchant, so for any other
            // speaker the action does nothing.
            context.targetAs(class_3988.class).ifPresent(merchant -> {
                var player = context.player();

                // A merchant already trading with this same player is let through, so the player
                // can reopen a trade that is still theirs.
                if (merchant.method_18009() && merchant.method_8257() != player) {
                    RpgDialogue.LOGGER.debug("Not opening trades: already trading with somebody else");
                    return;
                }

                if (merchant instanceof class_1646 villager) {
                    // Only villagers are checked for sleep.
                    if (villager.method_6113()) {
                        RpgDialogue.LOGGER.debug("Not opening trades: asleep");
                        return;
                    }
                    // With no offers the villager is marked unhappy through the accessor and no
                    // trade is started.
                    if (villager.method_8264().isEmpty()) {
                        ((VillagerAccessor) villager).rpg_dialogue$setUnhappy();
                        RpgDialogue.LOGGER.debug("Not opening trades: nothing in stock");
                        return;
                    }

                    ((VillagerAccessor) villager).rpg_dialogue$startTrading(player);

                    // Checked right after trading starts, so a screen that failed to open never
                    // leaves the villager bound to the player.
                    settle(merchant, player);
                    return;
                }

                // Any other merchant opens its trades directly.
                if (merchant.method_8264().isEmpty()) {
                    // Other merchants also decline when they have no offers, but they are not
                    // marked unhappy.
                    RpgDialogue.LOGGER.debug("Not opening trades: nothing in stock");
                    return;
                }

                // The partner is set before the screen opens, so settle has something to clear if
                // the screen does not appear.
                merchant.method_8259(player);
                // The screen is opened with the merchant's display name and a level argument fixed
                // at 1.
                merchant.method_17449(player, merchant.method_5476(), 1);
                settle(merchant, player);
            });
        }

        /**
         * Both trading paths end here, and this is the only place a failed open is undone.
         */
        private static void settle(class_3988 merchant, class_3222 player) {
            // If the player is still on their own inventory menu, the trade screen
            // did not open; release the merchant so it isn't left holding a customer.
            if (player.field_7512 != player.field_7498) {
                // The container's sync id is logged to tie the opened screen to this merchant.
                RpgDialogue.LOGGER.debug("Trades opened as container {} for {}", player.field_7512.field_7763, merchant.method_5477().getString());
            } else {
                RpgDialogue.LOGGER.warn("{} would not open its trades; releasing it rather than leaving it stuck mid-trade", merchant.method_5477().getString());
                // Clears the partner set at 607, or the one set when the villager started trading.
                merchant.method_8259(null);
            }
        }
    }

    /**
     * Runs {@link #then} only if {@link #requires} all hold.
     */
    public record IfSo(List<DialogueCondition> requires, List<DialogueAction> then) implements DialogueAction {
        /**
         * Both lists are required, though either may be empty.
         */
        public static final MapCodec<IfSo> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                DialogueCondition.CODEC.listOf().fieldOf("requires").forGetter(IfSo::requires),
                DialogueAction.CODEC.listOf().fieldOf("then").forGetter(IfSo::then)
        ).apply(instance, IfSo::new));

        @Override
        public MapCodec<? extends DialogueAction> codec() {
            return CODEC;
        }

        @Override
        public boolean opensScreen() {
            // Could fire any of its own actions, and any of those could open or
            // return one — so if anything inside could, so can this.
            return then.stream().anyMatch(DialogueAction::opensScreen);
        }

        @Override
        public boolean returnsToDialogue() {
            // As with opensScreen, this is answered from the nested actions alone and does not
            // depend on whether the conditions would pass.
            return then.stream().anyMatch(DialogueAction::returnsToDialogue);
        }

        @Override
        public void run(DialogueContext context) {
            // Conditions are tested in order and stop at the first failure. An empty requires list
            // passes, so its actions always run.
            if (!requires.stream().allMatch(condition -> condition.test(context))) return;
            // The nested actions run in list order, all with the same context, and any that open a
            // screen run just like the rest.
            for (var action : then) action.run(context);
        }
    }

    /**
     * The class only holds the action records and is never instantiated.
     */
    private DialogueActions() {}
}
