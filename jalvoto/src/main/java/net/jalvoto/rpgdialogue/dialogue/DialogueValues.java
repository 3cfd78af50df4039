/*
 * Built-in dialogue values, each a record that turns into text at the moment a line is said. Each
 * record declares a MapCodec for its own JSON fields and returns it from codec(), which is how the
 * dispatching DialogueValue codec finds its id. resolve reads the player, speaker or target from
 * the DialogueContext. The counting values hand their number to a NumberStyle. ItemName parses its
 * components each time it is resolved and remembers failures in a static set until forgetWarnings
 * empties it.
 */
package net.jalvoto.rpgdialogue.dialogue;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3542;
import net.minecraft.class_3852;
import net.minecraft.class_5699;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9326;
import net.jalvoto.rpgdialogue.RpgDialogue;

public final class DialogueValues
{
	/** The player's name. */
	public record PlayerName() implements DialogueValue
	{
		/**
		 * A unit codec reads no fields besides "value" and always yields a new PlayerName.
		 */
		public static final MapCodec<PlayerName> CODEC = MapCodec.unit(PlayerName::new);

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context) { return context.player().method_5477(); }
	}

	/** The name of whoever is speaking. */
	public record SpeakerName() implements DialogueValue
	{
		public static final MapCodec<SpeakerName> CODEC = MapCodec.unit(SpeakerName::new);

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context) { return DialogueSpeakers.nameOf(context.speaker()); }
	}

	/**
	 * How often the player has spoken to the target, in all or only today, rendered in the
	 * given {@link NumberStyle}. Zero when there is no target.
	 */
	public record TimesSpoken(boolean today, NumberStyle style) implements DialogueValue
	{
		/**
		 * "today" defaults to false, so the count covers all visits unless set. NumberStyle's
		 * fields sit in the same JSON object as "today", not in a nested one.
		 */
		public static final MapCodec<TimesSpoken> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				Codec.BOOL.optionalFieldOf("today", false).forGetter(TimesSpoken::today),
				NumberStyle.MAP_CODEC.forGetter(TimesSpoken::style)
		).apply(i, TimesSpoken::new));

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context)
		{
			// Without a target there is no memory lookup, so the style renders 0.
			int visits = context.target() == null
					? 0
					: DialogueMemory.timesSpoken(context.player(), context.target(), today);
			return style.render(visits);
		}
	}

	/** Which villagers count, by age. */
	public enum Age implements class_3542
	{
		ANY("any"),
		ADULT("adult"),
		CHILD("child");

		public static final Codec<Age> CODEC = class_3542.method_28140(Age::values);

		private final String name;

		Age(String name) { this.name = name; }

		@Override
		public String method_15434() { return name; }

		/**
		 * ADULT is the exact negation of CHILD, so each villager matches one of them, and ANY
		 * matches all.
		 */
		boolean matches(class_1646 villager)
		{
			return switch (this)
			{
				case ANY -> true;
				case ADULT -> !villager.method_6109();
				case CHILD -> villager.method_6109();
			};
		}
	}

	/**
	 * How many other living villagers of the given age are near the speaker, rendered in the
	 * given {@link NumberStyle}.
	 */
	public record Villagers(double radius, Age age, NumberStyle style) implements DialogueValue
	{
		/**
		 * Radius outside 1 to 128 fails the load rather than being clamped. When omitted it is 48.
		 */
		public static final MapCodec<Villagers> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				Codec.doubleRange(1, 128).optionalFieldOf("radius", 48d).forGetter(Villagers::radius),
				Age.CODEC.optionalFieldOf("age", Age.ANY).forGetter(Villagers::age),
				NumberStyle.MAP_CODEC.forGetter(Villagers::style)
		).apply(i, Villagers::new));

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context)
		{
			class_1297 here = context.speaker();
			class_238 within = here.method_5829().method_1014(radius);
			// The speaker itself is skipped even when it is a villager, so a villager standing
			// alone counts 0.
			int counted = here.method_37908().method_8390(class_1646.class, within,
					villager -> villager.method_5805() && villager != here && age.matches(villager)).size();
			return style.render(counted);
		}
	}

	/** The name of the nearest other villager with one of the professions, or "someone". */
	public record Neighbour(List<class_3852> professions, double radius)
			implements DialogueValue
	{
		/**
		 * "professions" is required. A profession id missing from the registry makes the whole
		 * value fail to load.
		 */
		public static final MapCodec<Neighbour> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				class_7923.field_41195.method_39673().listOf()
						.fieldOf("professions").forGetter(Neighbour::professions),
				Codec.doubleRange(1, 128).optionalFieldOf("radius", 48d).forGetter(Neighbour::radius)
		).apply(i, Neighbour::new));

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context)
		{
			class_1297 here = context.speaker();
			// Among matches, the one with the smallest distance to the speaker by method_5858
			// wins. With no match, the result is the translatable "rpg_dialogue.someone", not an
			// empty name.
			return here.method_37908()
					.method_8390(class_1646.class, here.method_5829().method_1014(radius),
							villager -> villager.method_5805() && villager != here
									&& professions.contains(villager.method_7231().method_16924()))
					.stream()
					.min(Comparator.comparingDouble(here::method_5858))
					.map(DialogueSpeakers::nameOf)
					.orElseGet(() -> class_2561.method_43471("rpg_dialogue.someone"));
		}
	}

	/**
	 * An item's name, with optional components applied, that shows the item when hovered.
	 */
	public record ItemName(class_6880<class_1792> item, Optional<JsonElement> components) implements DialogueValue
	{
		public static final MapCodec<ItemName> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
				class_1799.field_47312.fieldOf("item").forGetter(ItemName::item),
				class_5699.field_40721.optionalFieldOf("components").forGetter(ItemName::components)
		).apply(i, ItemName::new));

		/** Component problems already warned about, so each is logged once. */
		private static final Set<String> WARNED = new HashSet<>();

		@Override
		public MapCodec<? extends DialogueValue> codec() { return CODEC; }

		@Override
		public class_2561 resolve(DialogueContext context)
		{
			// The stack is rebuilt on every resolve with a count of one, so component parsing also
			// runs each time the line is said.
			class_1799 stack = new class_1799(item, 1, patch(context));

			// Hovering the name shows the item itself.
			return stack.method_7964().method_27661()
					.method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24343,
							new class_2568.class_5249(stack))));
		}

		/**
		 * Returns the empty patch both when no components are given and when they fail to parse.
		 * In either case the item shows with its plain name.
		 */
		private class_9326 patch(DialogueContext context)
		{
			if (components.isEmpty())
				return class_9326.field_49588;

			// The parse uses ops built from the player, so registry-backed component values can be
			// read.
			return class_9326.field_49589
					.parse(context.player().method_56673().method_57093(JsonOps.INSTANCE), components.get())
					.resultOrPartial(error -> {
						String item = this.item.method_55840();
						// The key joins the item id and the error text. The same item with a
						// different error is logged again, and a repeat is silent.
						if (WARNED.add(item + ": " + error))
							RpgDialogue.LOGGER.warn("Could not read the components of an item value for {}, so it is shown without them: {}. This is not repeated until the next /reload.",
									item, error);
					})
					.orElse(class_9326.field_49588);
		}

		/** Clears the warnings, so a reload can bring back a complaint still happening. */
		static void forgetWarnings()
		{
			// The set is static and shared by every ItemName, so clearing it re-enables warnings
			// for all of them at once.
			WARNED.clear();
		}
	}

	/**
	 * Only holds the value types, so it is never instantiated.
	 */
	private DialogueValues() {}
}
