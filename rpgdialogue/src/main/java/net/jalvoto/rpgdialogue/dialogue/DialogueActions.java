/*
 * Holds the built-in dialogue actions as records. Each record pairs a MapCodec, which decodes its
 * JSON fields with their ranges and defaults, with a run method that changes the player, the
 * speaker or the target found in the DialogueContext. Each record's codec() returns its own CODEC.
 * OpenDialogue, GoBack and OpenTrades report opensScreen, and OpenTrades also reports
 * returnsToDialogue. IfSo passes both questions on to its nested actions, and it runs those
 * actions only when its conditions pass.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3988;
import net.minecraft.class_4139;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.mixin.VillagerAccessor;

/** The built-in dialogue actions. */
public final class DialogueActions {

    /**
     * Gives count copies of item. The codec limits count to 1–64 and uses 1 when the field is
     * absent.
     */
    public record GiveItem(class_1792 item, int count) implements DialogueAction {
        public static final MapCodec<GiveItem> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41178.method_39673().fieldOf("item").forGetter(GiveItem::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(GiveItem::count)
        ).apply(instance, GiveItem::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            class_1799 stack = new class_1799(item, count);
            // A full inventory must not eat the reward: whatever does not
            // fit in the inventory is dropped at the player's feet.
            if (!context.player().method_31548().method_7394(stack)) {
                context.player().method_7328(stack, false);
            }
        }
    }

    /** Take the quest item in payment. The mirror of {@link GiveItem}.
        Conditions guard the dialogue, they do not stop the inventory from
        changing in the meantime - so this action refuses to take anything
        it cannot take in full, rather than take what it finds. */
    public record TakeItem(Wanted item, int count) implements DialogueAction {
        public static final MapCodec<TakeItem> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Wanted.CODEC.fieldOf("item").forGetter(TakeItem::item),
                Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(TakeItem::count)
        ).apply(instance, TakeItem::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            class_1661 inventory = context.player().method_31548();
            // The first pass only counts. seen adds up method_7947 of every slot that item
            // matches, across all method_5439 slots, before anything is removed.
            int seen = 0;
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (item.matches(stack)) {
                    seen += stack.method_7947();
                }
            }
            // When too little is found, for example 3 matching against a count of 5, the action
            // returns with the inventory untouched, so there is never a partial payment.
            if (seen < count) return;

            int left = count;
            // The second pass removes from the lowest slots first and stops once left reaches 0.
            // Example: count 5 with matching slots holding 3 and 4 takes 3 from the first slot and
            // 2 from the second, which leaves 2 there.
            for (int i = 0; i < inventory.method_5439() && left > 0; i++) {
                if (!item.matches(inventory.method_5438(i))) continue;
                // Math.min keeps each removal within both the slot's amount and what is still
                // owed.
                int taken = Math.min(left, inventory.method_5438(i).method_7947());
                inventory.method_5434(i, taken);
                left -= taken;
            }
        }
    }

    /**
     * Applies effect for seconds (1–86400, default 60) at amplifier 0–4 (default 0). visible
     * (default true) is passed as both of the last two flags of class_1293.
     */
    public record GrantEffect(class_6880<class_1291> effect, int seconds, int amplifier, boolean visible) implements DialogueAction {
        public static final MapCodec<GrantEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41174.method_40294().fieldOf("effect").forGetter(GrantEffect::effect),
                Codec.intRange(1, 86400).optionalFieldOf("seconds", 60).forGetter(GrantEffect::seconds),
                Codec.intRange(0, 4).optionalFieldOf("amplifier", 0).forGetter(GrantEffect::amplifier),
                Codec.BOOL.optionalFieldOf("visible", true).forGetter(GrantEffect::visible)
        ).apply(instance, GrantEffect::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            // seconds is turned into game ticks at 20 per second. The default 60 becomes 1200, and
            // the maximum 86400 becomes 1,728,000, which is well within int.
            context.player().method_6092(new class_1293(
                    effect, seconds * 20, amplifier, false, visible, visible
            ));
        }
    }

    /**
     * health is limited to 0.5–100, defaults to 6, and is passed straight to method_6025.
     */
    public record Heal(float health) implements DialogueAction {
        public static final MapCodec<Heal> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.floatRange(0.5f, 100f).optionalFieldOf("health", 6f).forGetter(Heal::health)
        ).apply(instance, Heal::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) { context.player().method_6025(health); }
    }

    /**
     * points and levels both default to 0. Each is applied only when it is positive, so an entry
     * with neither field does nothing.
     */
    public record GiveExperience(int points, int levels) implements DialogueAction {
        public static final MapCodec<GiveExperience> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.intRange(0, 100_000).optionalFieldOf("points", 0).forGetter(GiveExperience::points),
                Codec.intRange(0, 100).optionalFieldOf("levels", 0).forGetter(GiveExperience::levels)
        ).apply(instance, GiveExperience::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            if (points > 0) context.player().method_7255(points);
            if (levels > 0) context.player().method_7316(levels);
        }
    }

    /**
     * Plays sound at the speaker, not at the player, in category class_3419.field_15254. volume is
     * limited to 0–2 and pitch to 0.5–2, and both default to 1.
     */
    public record PlaySound(class_6880<class_3414> sound, float volume, float pitch) implements DialogueAction {
        public static final MapCodec<PlaySound> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_7923.field_41172.method_40294().fieldOf("sound").forGetter(PlaySound::sound),
                Codec.floatRange(0f, 2f).optionalFieldOf("volume", 1f).forGetter(PlaySound::volume),
                Codec.floatRange(0.5f, 2f).optionalFieldOf("pitch", 1f).forGetter(PlaySound::pitch)
        ).apply(instance, PlaySound::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            class_1297 at = context.speaker();
            // The position is read from the speaker each time run is called, so the sound comes
            // from wherever the speaker stands at that moment.
            at.method_37908().method_43128(null, at.method_23317(), at.method_23318(), at.method_23321(), sound.comp_349(), class_3419.field_15254, volume, pitch);
        }
    }

    /**
     * set defaults to true, so an entry with only a flag id sets the flag and set false clears it.
     * This goes through PlayerFlags.set, the same call the /dialogue flag command makes.
     */
    public record SetFlag(class_2960 flag, boolean set) implements DialogueAction {
        public static final MapCodec<SetFlag> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("flag").forGetter(SetFlag::flag),
                Codec.BOOL.optionalFieldOf("set", true).forGetter(SetFlag::set)
        ).apply(instance, SetFlag::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) { PlayerFlags.set(context.player(), flag, set); }
    }

    /** Runs the command silently as the player, at permission level 2. */
    public record RunCommand(String command) implements DialogueAction {
        private static final int PERMISSION = 2;

        /**
         * The codec accepts any string; the command text only reaches the server when run is
         * called.
         */
        public static final MapCodec<RunCommand> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.fieldOf("command").forGetter(RunCommand::command)
        ).apply(instance, RunCommand::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            MinecraftServer server = context.player().method_5682();
            // When method_5682 returns null, the action does nothing.
            if (server == null) return;

            // A new source is built from the player's method_5671 on every run, with PERMISSION
            // and method_9217 applied to it.
            class_2168 source = context.player().method_5671()
                    .method_9206(PERMISSION)
                    .method_9217();
            server.method_3734().method_44252(source, command);
        }
    }

    /**
     * Adds amount of the gossip kind about the player; amount is required and limited to 1–100.
     * radius may be 0–128 and defaults to 0.
     */
    public record AdjustGossip(
            class_4139 gossip,
            int amount,
            double radius
    ) implements DialogueAction {
        public static final MapCodec<AdjustGossip> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_4139.field_41672.fieldOf("gossip").forGetter(AdjustGossip::gossip),
                Codec.intRange(1, 100).fieldOf("amount").forGetter(AdjustGossip::amount),
                Codec.doubleRange(0d, 128d).optionalFieldOf("radius", 0d).forGetter(AdjustGossip::radius)
        ).apply(instance, AdjustGossip::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        @Override public void run(DialogueContext context) {
            class_1297 who = context.target();
            // Without a target, no gossip is recorded at all.
            if (who == null) return;

            // With a radius of 0, only the target itself is affected, and only when it is a
            // class_1646; any other kind of target gets nothing.
            if (radius <= 0d) {
                if (who instanceof class_1646 villager) {
                    // The entry is keyed by the player's method_5667, so it attaches to the
                    // player, not to the dialogue.
                    villager.method_21651().method_19072(context.player().method_5667(), gossip, amount);
                }
                return;
            }

            // With a radius, every living villager nearby hears it, not just
            // the one being spoken to.
            class_238 within = who.method_5829().method_1014(radius);
            for (class_1646 villager : who.method_37908()
                    .method_8390(class_1646.class, within, class_1309::method_5805)) {
                villager.method_21651().method_19072(context.player().method_5667(), gossip, amount);
            }
        }
    }

    /**
     * Hands the player to another dialogue, keeping the same target; nothing here checks that the
     * id is loaded.
     */
    public record OpenDialogue(class_2960 dialogue) implements DialogueAction {
        public static final MapCodec<OpenDialogue> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                class_2960.field_25139.fieldOf("dialogue").forGetter(OpenDialogue::dialogue)
        ).apply(instance, OpenDialogue::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }
        /**
         * Returning true lets DialogueChoice.asOption mark any choice holding this action as one
         * that opens a screen.
         */
        @Override public boolean opensScreen() { return true; }

        @Override public void run(DialogueContext context) {
            DialogueManager.carryOn(context.player(), dialogue, context.target());
        }
    }

    /**
     * Sends the player back through DialogueManager.goBack. It has no fields, so MapCodec.unit
     * decodes it without reading any.
     */
    public record GoBack() implements DialogueAction {
        public static final MapCodec<GoBack> CODEC = MapCodec.unit(GoBack::new);

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }
        @Override public boolean opensScreen() { return true; }

        @Override public void run(DialogueContext context) {
            DialogueManager.goBack(context.player(), context.target());
        }
    }

    /** Opens the target merchant's own trades. */
    public record OpenTrades() implements DialogueAction {
        public static final MapCodec<OpenTrades> CODEC = MapCodec.unit(OpenTrades::new);

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }
        @Override public boolean opensScreen() { return true; }
        /**
         * Unlike OpenDialogue and GoBack, this action also reports returnsToDialogue.
         */
        @Override public boolean returnsToDialogue() { return true; }

        @Override public void run(DialogueContext context) {
            // Only a target usable as a class_3988 gets past targetAs; otherwise the body is
            // skipped and nothing opens.
            context.targetAs(class_3988.class).ifPresent(merchant -> {
                class_3222 player = context.player();

                // A merchant that already has a customer other than this player is left alone; the
                // same player opening it again passes this check.
                if (merchant.method_18009() && merchant.method_8257() != player) {
                    RpgDialogue.LOGGER.debug("Not opening trades: already trading with somebody else");
                    return;
                }
                // A sleeping villager does not trade.
                if (merchant instanceof class_1646 villager) {
                    if (villager.method_6113()) {
                        RpgDialogue.LOGGER.debug("Not opening trades: asleep");
                        return;
                    }
                    // Nothing to sell: the villager shows it is unhappy instead.
                    if (villager.method_8264().isEmpty()) {
                        ((VillagerAccessor) villager).rpg_dialogue$setUnhappy();
                        RpgDialogue.LOGGER.debug("Not opening trades: nothing in stock");
                        return;
                    }
                    ((VillagerAccessor) villager).rpg_dialogue$startTrading(player);
                    settle(merchant, player);
                    return;
                }
                // Any other merchant: check its stock, then send its offers directly.
                if (merchant.method_8264().isEmpty()) {
                    RpgDialogue.LOGGER.debug("Not opening trades: nothing in stock");
                    return;
                }
                // The customer is set before method_17449 so that settle has a customer to clear
                // if no screen results.
                merchant.method_8259(player);
                merchant.method_17449(player, merchant.method_5476(), 1);
                settle(merchant, player);
            });
        }

        /** Checks that a trade screen actually opened; if not, the merchant's
            customer is cleared so it is not left stuck mid-trade. */
        private static void settle(class_3988 merchant, class_3222 player) {
            // Any screen other than field_7498 counts as opened, not only a trade screen.
            if (player.field_7512 != player.field_7498) {
                RpgDialogue.LOGGER.debug("Trades opened as container {} for {}",
                        player.field_7512.field_7763, merchant.method_5477().getString());
                return;
            }
            RpgDialogue.LOGGER.warn(
                    "{} would not open its trades; releasing it rather than leaving it stuck mid-trade",
                    merchant.method_5477().getString());
            merchant.method_8259(null);
        }
    }

    /**
     * Both lists are required fields. An empty requires always passes, and an empty then does
     * nothing.
     */
    public record IfSo(List<DialogueCondition> requires, List<DialogueAction> then) implements DialogueAction {
        public static final MapCodec<IfSo> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                DialogueCondition.CODEC.listOf().fieldOf("requires").forGetter(IfSo::requires),
                DialogueAction.CODEC.listOf().fieldOf("then").forGetter(IfSo::then)
        ).apply(instance, IfSo::new));

        @Override public MapCodec<? extends DialogueAction> codec() { return CODEC; }

        // Opens a screen, or returns to the dialogue, if any nested action does.
        @Override public boolean opensScreen() { return then.stream().anyMatch(DialogueAction::opensScreen); }
        /**
         * Both answers are worked out from then alone, without testing requires, so a choice
         * holding an IfSo is marked as opening a screen even when its conditions fail later.
         */
        @Override public boolean returnsToDialogue() { return then.stream().anyMatch(DialogueAction::returnsToDialogue); }

        @Override public void run(DialogueContext context) {
            // The conditions are all tested once, before any nested action runs, so an action in
            // then cannot change whether the actions after it run.
            if (!requires.stream().allMatch(condition -> condition.test(context))) return;
            // Nested actions run in list order against the same context, so a TakeItem listed
            // before a GiveItem finishes before the GiveItem runs.
            for (DialogueAction action : then) action.run(context);
        }
    }

    /**
     * Private so the class is never instantiated; it only groups the records.
     */
    private DialogueActions() {}
}
