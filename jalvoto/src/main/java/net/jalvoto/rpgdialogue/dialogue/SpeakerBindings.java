package net.jalvoto.rpgdialogue.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;
import net.jalvoto.rpgdialogue.ExampleContent;
import net.jalvoto.rpgdialogue.RpgDialogue;

import org.jetbrains.annotations.Nullable;

/**
 * Which dialogue an entity speaks.
 *
 * <p>Bindings are loaded from {@code data/<namespace>/dialogue_speakers/}; routes can also be
 * registered in code with {@link #route}.</p>
 *
 * <h3>Priority</h3>
 * <p>Higher priority is tried first. Within one priority, bindings from files come before
 * routes from code; files are tried in order of their ids, and routes in the order they were
 * registered. The first one that chooses a dialogue wins.</p>
 */
public class SpeakerBindings extends class_4309
{
	public static final String DIRECTORY = "dialogue_speakers";
	public static final class_2960 ID = RpgDialogue.id(DIRECTORY);

	private static final Gson GSON = new Gson();

	// Static, so routes can be registered before any reload; they are used from the next one.
	private static final List<SpeakerRoute> ROUTES = new ArrayList<>();
	
	/**
	 * Replaced whole on each reload, never changed in place.
	 */
	private List<Entry> entries = List.of();

	/** Missing dialogue already warned about, so each is named once per reload. */
	private final Set<class_2960> warned = new HashSet<>();

	public SpeakerBindings() { super(GSON, DIRECTORY); }

	/**
	 * Registers a route in code.
	 */
	public static void route(SpeakerRoute route) { ROUTES.add(route); }

	/**
	 * The dialogue an entity starts with.
	 *
	 * @return a {@link Chosen}, or {@code null} when nothing is meant for this entity
	 */
	public @Nullable Chosen forEntity(class_1297 entity, DialogueContext context)
	{
		// Entries are already in priority order. A covering entry that chooses nothing falls
		// through to the next one.
		for (Entry entry : entries)
		{
			if (!entry.covers(entity))
				continue;

			Chosen chosen = entry.choosing().in(entity, context);
			if (chosen != null)
				return chosen;
		}
		return null;
	}

	/**
	 * Whether any binding or route covers this entity, whatever it would choose.
	 */
	boolean covers(class_1297 entity)
	{
		for (Entry entry : entries)
		{
			if (entry.covers(entity))
				return true;
		}
		return false;
	}

	/** The kinds of speaker that anything is bound to. */
	public List<Kind> kinds()
	{
		// Distinct by the Kind's own equality, so two bindings of one kind count once.
		return entries.stream().map(Entry::entity).distinct().toList();
	}

	/** Whether a dialogue exists, warning once about one that doesn't. */
	private boolean exists(class_2960 dialogue)
	{
		// Checked when choosing, not when loading, so the result follows whatever dialogue is
		// loaded at that moment.
		if (DialogueManager.has(dialogue))
			return true;

		if (warned.add(dialogue))
			RpgDialogue.LOGGER.warn("A speaker binding names dialogue {}, which no pack defines", dialogue);
		return false;
	}

	@Override
	protected void method_18788(Map<class_2960, JsonElement> files, class_3300 resourceManager, class_3695 profiler)
	{
		List<Entry> loaded = new ArrayList<>();

		files.forEach((id, json) -> {
			// Example content is not loaded.
			if (ExampleContent.skip(id))
				return;
			
			SpeakerBinding.CODEC.parse(JsonOps.INSTANCE, json)
					.resultOrPartial(error -> RpgDialogue.LOGGER.error("Could not read dialogue speaker {}: {}", id, error))
					.ifPresent(binding -> loaded.add(entryFor(binding, id.toString())));
		});

		// Counted before the routes are appended, so the log reports files alone.
		int written = loaded.size();
		
		// The routes from code go in after the files.
		for (int index = 0; index < ROUTES.size(); index++)
			loaded.add(entryFor(ROUTES.get(index), index));

		// Booleans sort false before true, so reversing puts files first. For example, file "a:x"
		// at 5, route 0 at 5 and route 1 at 10 are tried as route 1, "a:x", route 0.
		entries = loaded.stream()
				.sorted(Comparator.comparingInt(Entry::priority).reversed()
						// Within one priority: written before code, which keeps its order.
						.thenComparing(Comparator.comparing(Entry::written).reversed())
						.thenComparing(Entry::tiebreak))
				.toList();
		
		// Cleared so a dialogue still missing after this reload is named again.
		warned.clear();
		if (ROUTES.isEmpty())
			RpgDialogue.LOGGER.info("Loaded {} dialogue speaker binding(s), covering {} kind(s) of speaker",
					written, kinds().size());
		else
			RpgDialogue.LOGGER.info("Loaded {} dialogue speaker binding(s) and {} route(s) registered in code, covering {} kind(s) of speaker",
					written, ROUTES.size(), kinds().size());
	}
	
	private Entry entryFor(SpeakerBinding binding, String id)
	{
		return new Entry(binding.priority(), true, id,
				binding.entity(), (entity, context) -> {
			// Existence is checked first, so a missing dialogue is warned about even when the
			// binding's conditions would not apply.
			if (!exists(binding.dialogue()) || !binding.applies(context))
				return null;
			return new Chosen(binding.dialogue(), binding.interrupts());
		});
	}
	
	private Entry entryFor(SpeakerRoute route, int index)
	{
		// Zero-padded so string order matches index order: "000000002" sorts before "000000010",
		// while "2" would sort after "10".
		return new Entry(route.priority(), false, String.format("%09d", index),
				route.entity(), (entity, context) -> {
			class_2960 dialogue = route.router().dialogueFor(context.player(), entity);
			// A router may return null to choose nothing, and the search moves on.
			if (dialogue == null || !exists(dialogue))
				return null;
			return new Chosen(dialogue, route.interrupts());
		});
	}
	
	/** One way to choose a dialogue, and the kind of speaker it covers. */
	private record Entry(int priority, boolean written, String tiebreak,
						 Kind entity, Choosing choosing)
	{
		boolean covers(class_1297 entity) { return this.entity.matches(entity); }
	}
	
	@FunctionalInterface // Chooses a dialogue for an entity, or null when it has none
	private interface Choosing { @Nullable Chosen in(class_1297 entity, DialogueContext context); }

	/**
	 * A chosen dialogue.
	 *
	 * @param dialogue   the dialogue to begin, which has been checked to exist
	 * @param interrupts whether it interrupts a conversation already under way
	 */
	public record Chosen(class_2960 dialogue, boolean interrupts)
	{
	}
}
