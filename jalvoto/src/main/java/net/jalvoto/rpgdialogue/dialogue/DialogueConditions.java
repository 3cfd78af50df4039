package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1914;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3542;
import net.minecraft.class_3852;
import net.minecraft.class_3988;
import net.minecraft.class_47;
import net.minecraft.class_5321;
import net.minecraft.class_5341;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8567;
import net.jalvoto.rpgdialogue.RpgDialogue;

/**
 * The built-in dialogue conditions.
 *
 * <p>World conditions (biome, time, structure and so on) live in
 * {@link WorldConditions}.</p>
 */
public final class DialogueConditions {
	/** True once the player has finished {@code dialogue}. */
	public record HasCompleted(class_2960 dialogue) implements DialogueCondition {
		public static final MapCodec<HasCompleted> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_2960.field_25139.fieldOf("dialogue").forGetter(HasCompleted::dialogue)
		).apply(instance, HasCompleted::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return DialogueManager.hasCompleted(context.player(), dialogue);
		}
	}

	/**
	 * True when whether the player has this flag equals {@code is}, which
	 * defaults to true.
	 *
	 * <p>Set {@code is} to false to instead reward players who <em>don't</em>
	 * yet have the flag (a "first meeting" greeting).</p>
	 */
	public record HasFlag(class_2960 flag, boolean is) implements DialogueCondition {
		public static final MapCodec<HasFlag> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_2960.field_25139.fieldOf("flag").forGetter(HasFlag::flag),
				Codec.BOOL.optionalFieldOf("is", true).forGetter(HasFlag::is)
		).apply(instance, HasFlag::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return PlayerFlags.has(context.player(), flag) == is;
		}
	}

	/**
	 * True when the player carries at least {@code count} items matching
	 * {@code item}.
	 */
	public record HasItems(Wanted item, int count) implements DialogueCondition {
		/**
		 * The codec keeps count between 1 and 64 and rejects anything outside that range. It
		 * defaults to 1.
		 */
		public static final MapCodec<HasItems> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				Wanted.CODEC.fieldOf("item").forGetter(HasItems::item),
				Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(HasItems::count)
		).apply(instance, HasItems::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			int found = 0;
			// Counts are summed across slots, and the loop stops as soon as the total reaches
			// count. For example, count 5 with matching stacks of 3 and 2 passes at the second
			// stack.
			for (int slot = 0; slot < context.player().method_31548().method_5439(); slot++) {
				class_1799 stack = context.player().method_31548().method_5438(slot);
				if (item.matches(stack)) {
					found += stack.method_7947();
					if (found >= count) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * True when whether the player holds an item in either hand that matches
	 * {@code item} equals {@code is}, which defaults to true.
	 */
	public record Holding(Wanted item, boolean is) implements DialogueCondition {
		public static final MapCodec<Holding> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				Wanted.CODEC.fieldOf("item").forGetter(Holding::item),
				Codec.BOOL.optionalFieldOf("is", true).forGetter(Holding::is)
		).apply(instance, Holding::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// Either hand counts. With is false, this passes only when neither hand matches.
			boolean held = item.matches(context.player().method_6047())
					|| item.matches(context.player().method_6079());
			return held == is;
		}
	}

	/**
	 * True when the player has talked to the target a number of times in a
	 * given range.
	 *
	 * <p>{@code atLeast} and {@code atMost} bound the count inclusively. When
	 * {@code today} is true only today's conversations count. False when there
	 * is no target.</p>
	 */
	public record TimesSpoken(int atLeast, int atMost, boolean today) implements DialogueCondition {
		public static final MapCodec<TimesSpoken> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				Codec.INT.optionalFieldOf("at_least", 0).forGetter(TimesSpoken::atLeast),
				Codec.INT.optionalFieldOf("at_most", Integer.MAX_VALUE).forGetter(TimesSpoken::atMost),
				Codec.BOOL.optionalFieldOf("today", false).forGetter(TimesSpoken::today)
		).apply(instance, TimesSpoken::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// Without a target this is false, even when at_least is 0.
			if (context.target() == null) {
				return false;
			}
			int visits = DialogueMemory.timesSpoken(context.player(), context.target(), today);
			return visits >= atLeast && visits <= atMost;
		}
	}

	/**
	 * True when the player can go back in the conversation with the target.
	 */
	public record CanGoBack() implements DialogueCondition {
		public static final MapCodec<CanGoBack> CODEC = MapCodec.unit(CanGoBack::new);

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return DialogueManager.canGoBack(context.player(), context.target());
		}
	}

	/**
	 * True when the target is a merchant with any offer that is not out of
	 * stock.
	 */
	public record HasTrades() implements DialogueCondition {
		public static final MapCodec<HasTrades> CODEC = MapCodec.unit(HasTrades::new);

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// No target, or a target that is not a merchant, gives false.
			return context.targetAs(class_3988.class)
					.map(merchant -> Trades.of(merchant).stream()
							.anyMatch(offer -> !offer.method_8255()))
					.orElse(false);
		}
	}

	/**
	 * True when the speaker is a villager with one of the given professions.
	 * False for mobs that are not villagers.
	 */
	public record Profession(List<class_3852> is) implements DialogueCondition {
		public static final MapCodec<Profession> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_7923.field_41195.method_39673().listOf()
						.fieldOf("is").forGetter(Profession::is)
		).apply(instance, Profession::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// An empty is list never passes.
			return context.speaker() instanceof class_1646 villager
					&& is.contains(villager.method_7231().method_16924());
		}
	}

	/**
	 * True when the target is a merchant that still has an offer for
	 * {@code item} that is not out of stock.
	 */
	public record Sells(class_1792 item) implements DialogueCondition {
		public static final MapCodec<Sells> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_7923.field_41178.method_39673().fieldOf("item").forGetter(Sells::item)
		).apply(instance, Sells::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return context.targetAs(class_3988.class)
					.map(merchant -> {
						for (class_1914 offer : Trades.of(merchant)) {
							// Out-of-stock offers are skipped, and the first in-stock offer that
							// sells the item answers true.
							if (!offer.method_8255() && offer.method_8250().method_31574(item)) {
								return true;
							}
						}
						return false;
					})
					.orElse(false);
		}
	}

	/**
	 * True when the loot predicate named {@code predicate} passes for the
	 * player or the speaker, as {@code about} picks.
	 *
	 * <p>A predicate that is not loaded or that throws counts as false and is
	 * reported once.</p>
	 */
	public record Predicate(class_2960 predicate, Predicate.About about) implements DialogueCondition {
		/**
		 * about defaults to PLAYER.
		 */
		public static final MapCodec<Predicate> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				class_2960.field_25139.fieldOf("predicate").forGetter(Predicate::predicate),
				About.CODEC.optionalFieldOf("about", About.PLAYER).forGetter(Predicate::about)
		).apply(instance, Predicate::new));

		/** Predicates already reported missing or throwing, so the log stays quiet. */
		private static final Set<class_2960> WARNED = new HashSet<>();

		/**
		 * Which entity the predicate is tested against.
		 */
		public enum About implements class_3542 {
			PLAYER("player"), SPEAKER("speaker");

			public static final Codec<About> CODEC = class_3542.method_28140(About::values);

			private final String name;

			About(String name) {
				this.name = name;
			}

			@Override
			public String method_15434() {
				return name;
			}

			class_1297 entity(DialogueContext context) {
				return switch (this) {
					case PLAYER -> context.player();
					case SPEAKER -> context.speaker();
				};
			}
		}

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 entity = about.entity(context);
			if (!(entity.method_37908() instanceof class_3218 level)) {
				// Datapacks do not reach the client's world.
				return false;
			}
			// Predicates are looked up by name in the server's reloadable registries.
			Optional<class_6880.class_6883<class_5341>> found = level.method_8503().method_58576()
					.method_58294()
					.method_58561(class_7924.field_50081, class_5321.method_29179(class_7924.field_50081, predicate));
			if (found.isEmpty()) {
				// WARNED holds one entry per predicate for both reports. A predicate already
				// reported as missing is not reported again when it later throws, until
				// forgetWarnings clears the set.
				if (WARNED.add(predicate)) {
					RpgDialogue.LOGGER.warn(
							"Predicate {} is not loaded, so a condition naming it counts as false. It should be at data/{}/predicate/{}.json. If that file exists, an error earlier in the log says why it did not load.",
							predicate,
							predicate.method_12836(),
							predicate.method_12832()
					);
				}
				return false;
			}
			class_5341 condition = found.get().comp_349();
			class_8567 params = new class_8567.class_8568(level)
					.method_51874(class_181.field_24424, entity.method_19538())
					.method_51874(class_181.field_1226, entity)
					.method_51875(class_173.field_20761);
			class_47 loot = new class_47.class_48(params).method_309(Optional.empty());
			loot.method_298(class_47.method_51187(condition));
			try {
				// Only RuntimeException is turned into false. Errors still propagate.
				return condition.test(loot);
			} catch (RuntimeException exception) {
				// A predicate that throws counts as false, and is reported once.
				if (WARNED.add(predicate)) {
					RpgDialogue.LOGGER.warn(
							"Predicate {} threw while being tested, so a condition naming it counts as false: {}",
							predicate,
							exception.toString()
					);
				}
				return false;
			}
		}

		/** Lets every predicate be reported again. */
		static void forgetWarnings() {
			// After this, a predicate that is still missing or throwing is logged again the next
			// time it is tested.
			WARNED.clear();
		}
	}

	/** True when any of the child conditions is true. */
	public record AnyOf(List<DialogueCondition> of) implements DialogueCondition {
		/**
		 * Children decode through DialogueCondition.CODEC, so conditions can nest to any depth. An
		 * empty of list is always false.
		 */
		public static final MapCodec<AnyOf> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				DialogueCondition.CODEC.listOf().fieldOf("of").forGetter(AnyOf::of)
		).apply(instance, AnyOf::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// Evaluation stops at the first true child, so later children are not tested.
			return of.stream().anyMatch(condition -> condition.test(context));
		}
	}

	/** The negation of the child condition. */
	public record Inverted(DialogueCondition of) implements DialogueCondition {
		/**
		 * The child decodes through DialogueCondition.CODEC, so any condition type, including
		 * another Inverted, can be negated.
		 */
		public static final MapCodec<Inverted> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
				DialogueCondition.CODEC.fieldOf("of").forGetter(Inverted::of)
		).apply(instance, Inverted::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return !of.test(context);
		}
	}

	private DialogueConditions() {
	}
}
