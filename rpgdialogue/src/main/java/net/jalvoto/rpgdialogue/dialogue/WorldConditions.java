package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2818;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3542;
import net.minecraft.class_3765;
import net.minecraft.class_3852;
import net.minecraft.class_4095;
import net.minecraft.class_4139;
import net.minecraft.class_4140;
import net.minecraft.class_4141;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Dialogue conditions that read the world around the conversation: time of day, weather,
 * the place the talk happens in, nearby villagers, the player's own state, and what the
 * target mob is doing or remembers.
 */
public final class WorldConditions {

	/** Search radius, in blocks, for the nearest villager. */
	private static final double NEARBY = 48.0;

	private WorldConditions() {}

	/** The game's day is 24000 ticks; the named spans here are the ones lines care about. */
	public record AtHour(Span span) implements DialogueCondition {

		public static final MapCodec<AtHour> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				Span.CODEC.fieldOf("span").forGetter(AtHour::span)
			).apply(instance, AtHour::new));

		/** Inclusive tick ranges within one day. */
		public enum Span implements class_3542 {
			/**
			 * Spans overlap, so one tick can satisfy several (6500 is DAY and AFTERNOON). They
			 * also leave gaps: 23000 to 23999 matches no span, and 12000 to 12999 matches only
			 * EVENING.
			 */
			DAY("day", 0, 11_999),
			NIGHT("night", 13_000, 22_999),
			MORNING("morning", 0, 5_999),
			AFTERNOON("afternoon", 6_000, 11_999),
			EVENING("evening", 12_000, 13_999),
			SMALL_HOURS("small_hours", 16_000, 19_999);

			public static final Codec<Span> CODEC = class_3542.method_28140(Span::values);
			private final String name;
			private final int from;
			private final int to;

			Span(String name, int from, int to) {
				this.name = name;
				this.from = from;
				this.to = to;
			}

			@Override
			public String method_15434() {
				return name;
			}

			/**
			 * Both bounds are inclusive, so 11999 is still DAY and 13000 is already NIGHT.
			 */
			boolean holds(long time) {
				return time >= from && time <= to;
			}
		}

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// Time of day is folded into one day before matching, e.g. 30500 % 24000 = 6500, which
			// falls in DAY and AFTERNOON. A negative value leaves a negative remainder that no
			// span holds.
			return span.holds(context.speaker().method_37908().method_8532() % 24_000L);
		}
	}

	/** The weather in the speaker's level. */
	public record InWeather(Sky sky) implements DialogueCondition {

		public static final MapCodec<InWeather> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				Sky.CODEC.fieldOf("sky").forGetter(InWeather::sky)
			).apply(instance, InWeather::new));

		public enum Sky implements class_3542 {
			CLEAR("clear"),
			RAIN("rain"),
			THUNDER("thunder");

			public static final Codec<Sky> CODEC = class_3542.method_28140(Sky::values);
			private final String name;

			Sky(String name) {
				this.name = name;
			}

			@Override
			public String method_15434() {
				return name;
			}

			boolean holds(class_1937 level) {
				return switch (this) {
					case CLEAR -> !level.method_8419();
					// RAIN excludes the case THUNDER holds for, so at most one of RAIN and THUNDER
					// matches at a time.
					case RAIN -> level.method_8419() && !level.method_8546();
					case THUNDER -> level.method_8546();
				};
			}
		}

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return sky.holds(context.speaker().method_37908());
		}
	}

	/** The biome at the speaker's position, matched against a biome tag. */
	public record InBiome(class_6862<class_1959> biomes) implements DialogueCondition {

		public static final MapCodec<InBiome> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_6862.method_40090(class_7924.field_41236).fieldOf("biomes").forGetter(InBiome::biomes)
			).apply(instance, InBiome::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			return speaker.method_37908().method_23753(speaker.method_24515()).method_40220(biomes);
		}
	}

	/** Under a roof or under the open sky. */
	public record Indoors(boolean is) implements DialogueCondition {

		public static final MapCodec<Indoors> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				Codec.BOOL.optionalFieldOf("is", true).forGetter(Indoors::is)
			).apply(instance, Indoors::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			// This compares with != while InVillage compares with ==: with is=true the condition
			// holds only when the level call returns false.
			return speaker.method_37908().method_8311(speaker.method_24515()) != is;
		}
	}

	/** An active raid at the speaker's position. Server-side only. */
	public record DuringRaid() implements DialogueCondition {

		public static final MapCodec<DuringRaid> CODEC = MapCodec.unit(DuringRaid::new);

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			// Only a server level can match. A client level, or no raid at the position, gives
			// false.
			return speaker.method_37908() instanceof class_3218 level
				&& level.method_19502(speaker.method_24515()) instanceof class_3765 raid
				&& raid.method_16504();
		}
	}

	/** Near a structure from a structure tag. Server-side only. */
	public record NearStructure(class_6862<class_3195> structures, int chunks) implements DialogueCondition {

		public static final MapCodec<NearStructure> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_6862.method_40090(class_7924.field_41246).fieldOf("structures").forGetter(NearStructure::structures),
				// 0 means only the chunk the speaker stands in.
				Codec.intRange(0, 8).optionalFieldOf("chunks", 4).forGetter(NearStructure::chunks)
			).apply(instance, NearStructure::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			if (!(speaker.method_37908() instanceof class_3218 level)) return false;
			class_2378<class_3195> known = level.method_30349().method_30530(class_7924.field_41246);
			class_1923 at = new class_1923(speaker.method_24515());
			// Scans a square of (2*chunks+1)^2 chunks around the speaker's chunk, e.g. 81 chunks
			// for the default 4 and 289 for the maximum 8. It stops at the first match.
			for (int x = at.field_9181 - chunks; x <= at.field_9181 + chunks; x++) {
				for (int z = at.field_9180 - chunks; z <= at.field_9180 + chunks; z++) {
					// Only chunks that are already loaded — no generating the world to answer a yes/no.
					class_2818 chunk = level.method_14178().method_21730(x, z);
					// An unloaded chunk counts as having no structure, so a structure there is
					// missed rather than generated.
					if (chunk == null) continue;
					for (class_3195 structure : chunk.method_12016().keySet()) {
						// Each structure is looked up in the level's registry so it can be matched
						// against the tag.
						if (known.method_47983(structure).method_40220(structures)) return true;
					}
				}
			}
			return false;
		}
	}

	/** Whether the speaker is, or is not, inside a village. Server-side only. */
	public record InVillage(boolean is) implements DialogueCondition {

		public static final MapCodec<InVillage> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				Codec.BOOL.optionalFieldOf("is", true).forGetter(InVillage::is)
			).apply(instance, InVillage::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			if (!(speaker.method_37908() instanceof class_3218 level)) return false;
			// Client levels always give false here, even with is=false.
			return level.method_19500(speaker.method_24515()) == is;
		}
	}

	/**
	 * A living villager other than the speaker, with one of the listed professions, is within
	 * the radius of the speaker. Radius defaults to 48 blocks.
	 */
	public record VillageHas(List<class_3852> professions, double radius) implements DialogueCondition {

		public static final MapCodec<VillageHas> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_7923.field_41195.method_39673().listOf().fieldOf("professions").forGetter(VillageHas::professions),
				Codec.doubleRange(1.0, 128.0).optionalFieldOf("radius", 48.0).forGetter(VillageHas::radius)
			).apply(instance, VillageHas::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			class_1297 speaker = context.speaker();
			// Any one matching villager is enough. An empty professions list never matches, since
			// contains is then always false.
			return !speaker.method_37908().method_8390(class_1646.class,
				speaker.method_5829().method_1014(radius),
				villager -> villager.method_5805() && villager != speaker
					&& professions.contains(villager.method_7231().method_16924())).isEmpty();
		}
	}

	/**
	 * How a villager thinks of the player. Either one named gossip type, or no gossip at all:
	 * then this is the villager's overall reputation value for the player.
	 */
	public record Reputation(Optional<class_4139> gossip, int atLeast, int atMost) implements DialogueCondition {

		public static final MapCodec<Reputation> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_4139.field_41672.optionalFieldOf("gossip").forGetter(Reputation::gossip),
				Codec.INT.optionalFieldOf("at_least", Integer.MIN_VALUE).forGetter(Reputation::atLeast),
				Codec.INT.optionalFieldOf("at_most", Integer.MAX_VALUE).forGetter(Reputation::atMost)
			).apply(instance, Reputation::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// The target is used when it is a villager. Otherwise the nearest living villager
			// within NEARBY stands in, and with none the condition fails.
			class_1646 villager = context.targetAs(class_1646.class).orElseGet(() -> nearestVillager(context));
			if (villager == null) return false;
			// With a gossip kind, only values of that kind count toward the player. Without one,
			// the villager's overall value for the player is used.
			int held = gossip
				.map(kind -> villager.method_21651().method_19073(context.player().method_5667(), kind::equals))
				.orElseGet(() -> villager.method_20594(context.player()));
			// Both bounds are inclusive. The defaults MIN_VALUE and MAX_VALUE leave an omitted
			// bound unlimited, and atLeast > atMost never matches.
			return held >= atLeast && held <= atMost;
		}

		/** The nearest living villager to the speaker, or null if none is close enough. */
		private static class_1646 nearestVillager(DialogueContext context) {
			class_1297 speaker = context.speaker();
			// This is the only use of NEARBY. VillageHas repeats 48 as its own default radius.
			return speaker.method_37908()
				.method_8390(class_1646.class, speaker.method_5829().method_1014(NEARBY), class_1309::method_5805)
				.stream()
				.min(Comparator.comparingDouble(speaker::method_5858))
				.orElse(null);
		}
	}

	/** The player's health as a fraction of maximum health. Unit interval. */
	public record PlayerHealth(float atLeast, float atMost) implements DialogueCondition {

		public static final MapCodec<PlayerHealth> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				Codec.floatRange(0.0F, 1.0F).optionalFieldOf("at_least", 0.0F).forGetter(PlayerHealth::atLeast),
				Codec.floatRange(0.0F, 1.0F).optionalFieldOf("at_most", 1.0F).forGetter(PlayerHealth::atMost)
			).apply(instance, PlayerHealth::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			float max = context.player().method_6063();
			// Guards the division below: a zero maximum would give NaN or infinity, so it fails
			// instead.
			if (max <= 0.0F) return false;
			// For example, 15 health of 20 gives 0.75, which passes at_least 0.5. The codec does
			// not require at_least <= at_most, and reversed bounds never match.
			float fraction = context.player().method_6032() / max;
			return fraction >= atLeast && fraction <= atMost;
		}
	}

	/** A status effect the player has right now. */
	public record PlayerHasEffect(class_6880<class_1291> effect) implements DialogueCondition {

		public static final MapCodec<PlayerHasEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_7923.field_41174.method_40294().fieldOf("effect").forGetter(PlayerHasEffect::effect)
			).apply(instance, PlayerHasEffect::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			return context.player().method_6059(effect);
		}
	}

	/**
	 * Whether the target mob's brain holds a value for the given memory. Never matches when
	 * the target is not a mob or its brain fails the memory check.
	 */
	public record Remembers(class_4140<?> memory, boolean is) implements DialogueCondition {

		public static final MapCodec<Remembers> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				class_7923.field_41129.method_39673().fieldOf("memory").forGetter(Remembers::memory),
				Codec.BOOL.optionalFieldOf("is", true).forGetter(Remembers::is)
			).apply(instance, Remembers::new));

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// A target that is not a mob gives false for either value of is.
			return context.targetAs(class_1308.class)
				.map(mob -> {
					class_4095<?> brain = mob.method_18868();
					// This check comes first, so with is=false a brain that fails it still gives
					// false, not true.
					if (!brain.method_18876(memory, class_4141.field_18458)) return false;
					return brain.method_18896(memory) == is;
				})
				.orElse(false);
		}
	}

	/** What the target mob is doing when you walk up to it. */
	public record Doing(State state) implements DialogueCondition {

		public static final MapCodec<Doing> CODEC = RecordCodecBuilder.mapCodec(instance ->
			instance.group(
				State.CODEC.fieldOf("is").forGetter(Doing::state)
			).apply(instance, Doing::new));

		public enum State implements class_3542 {
			/** Not preoccupied, as judged by Composure. */
			CALM("calm"),
			/** No target and not recently hurt. */
			IDLE("idle"),
			/** Has any target. */
			FIGHTING("fighting"),
			/** Targeting the player in this conversation. */
			FIGHTING_YOU("fighting_you"),
			/** Fleeing, as judged by Composure. */
			FLEEING("fleeing"),
			/** Threatened, as judged by Composure. */
			THREATENED("threatened");

			public static final Codec<State> CODEC = class_3542.method_28140(State::values);
			private final String name;

			State(String name) {
				this.name = name;
			}

			@Override
			public String method_15434() {
				return name;
			}

			boolean holds(class_1308 mob, DialogueContext context) {
				return switch (this) {
					case CALM -> !Composure.isPreoccupied(mob);
					// Having no target alone is not enough: the counter must also be 0, so a mob
					// recently hurt is not idle.
					case IDLE -> mob.method_5968() == null && mob.field_6235 == 0;
					case FIGHTING -> mob.method_5968() != null;
					// This is a reference comparison against this conversation's player, so a mob
					// targeting another player does not match.
					case FIGHTING_YOU -> mob.method_5968() == context.player();
					case FLEEING -> Composure.isFleeing(mob);
					case THREATENED -> Composure.isThreatened(mob);
				};
			}
		}

		@Override
		public MapCodec<? extends DialogueCondition> codec() {
			return CODEC;
		}

		@Override
		public boolean test(DialogueContext context) {
			// A target that is not a mob matches no state, CALM and IDLE included.
			return context.targetAs(class_1308.class)
				.map(mob -> state.holds(mob, context))
				.orElse(false);
		}
	}
}
