package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Everything the dialogue screen needs to show one node.
 *
 * @param speaker      What the name plate shows. Overrides the speaker's own name.
 * @param pages        The pages to show.
 * @param portrait     A face to show beside the name.
 * @param sounds       Overrides for the dialogue's sounds.
 * @param revealSpeed  How fast the text is revealed, from 1 to 64.
 * @param dismissible  Whether the player may close the screen on this node.
 * @param theme        The look of the box around the text.
 */
public record DialogueDisplay(
		Optional<class_2561> speaker,
		List<class_2561> pages,
		Optional<DialoguePortrait> portrait,
		Optional<DialogueSounds> sounds,
		int revealSpeed,
		boolean dismissible,
		DialogueTheme theme
) {
	/**
	 * This is the codec's upper bound and also the speed alreadySaid forces.
	 */
	public static final int MAX_REVEAL_SPEED = 64;

	/**
	 * Omitted fields fall back to no pages, reveal speed 2, dismissible true and the default
	 * theme. A reveal_speed outside 1 to 64 fails decoding.
	 */
	public static final MapCodec<DialogueDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			class_8824.field_46597.optionalFieldOf("speaker").forGetter(DialogueDisplay::speaker),
			class_8824.field_46597.listOf().optionalFieldOf("pages", List.of()).forGetter(DialogueDisplay::pages),
			DialoguePortrait.CODEC.optionalFieldOf("portrait").forGetter(DialogueDisplay::portrait),
			DialogueSounds.CODEC.optionalFieldOf("sounds").forGetter(DialogueDisplay::sounds),
			Codec.intRange(1, MAX_REVEAL_SPEED).optionalFieldOf("reveal_speed", 2).forGetter(DialogueDisplay::revealSpeed),
			Codec.BOOL.optionalFieldOf("dismissible", true).forGetter(DialogueDisplay::dismissible),
			DialogueTheme.CODEC.optionalFieldOf("theme", DialogueTheme.DEFAULT).forGetter(DialogueDisplay::theme)
	).apply(instance, DialogueDisplay::new));

	public static final Codec<DialogueDisplay> CODEC = MAP_CODEC.codec();

	/**
	 * Built from CODEC, so the network form carries the same fields and defaults as the file form.
	 */
	public static final class_9139<class_9129, DialogueDisplay> STREAM_CODEC =
			class_9135.method_56896(CODEC);

	public DialogueDisplay withPages(List<class_2561> chosen) {
		return new DialogueDisplay(speaker, chosen, portrait, sounds, revealSpeed, dismissible, theme);
	}

	DialogueDisplay withSpeaker(Optional<class_2561> name) {
		return new DialogueDisplay(name, pages, portrait, sounds, revealSpeed, dismissible, theme);
	}

	/** Fills in who is talking, when the node didn't name them. */
	public DialogueDisplay spokenBy(class_2561 name, UUID speaker) {
		// A speaker named by the node wins. The given name is used only when the node named none.
		return new DialogueDisplay(
				Optional.of(this.speaker.orElse(name)), pages, portrait, sounds, revealSpeed, dismissible, theme);
	}

	/**
	 * What the screen shows when it opens on a node that was already played.
	 *
	 * <p>Only the last page of the node is kept, revealed at the highest
	 * speed. A node with no pages keeps its empty page list.</p>
	 */
	public DialogueDisplay alreadySaid() {
		// The empty check avoids getLast on an empty list. For example, pages [a, b, c] become [c]
		// shown at speed 64.
		List<class_2561> left = pages.isEmpty() ? pages : List.of(pages.getLast());
		return new DialogueDisplay(speaker, left, portrait, sounds, MAX_REVEAL_SPEED, dismissible, theme);
	}

	public int pageCount() {
		return pages.size();
	}

	public class_2561 page(int index) {
		// An index outside 0 to pageCount() - 1 throws IndexOutOfBoundsException.
		return pages.get(index);
	}

}
