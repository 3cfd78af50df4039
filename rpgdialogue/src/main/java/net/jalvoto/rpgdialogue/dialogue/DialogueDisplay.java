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
 * The evaluated, ready-to-show face of a dialogue. This is what goes over the
 * wire to the client.
 *
 * @param speaker      who is talking, if anyone named them
 * @param pages        the screens, in the order they are read
 * @param portrait     the face to show beside the text, if any
 * @param sounds       what plays as the text appears, if anything
 * @param revealSpeed  how fast the text appears
 * @param dismissible  whether the player may close the dialogue
 * @param theme        how to draw the frame around the text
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
     * The ceiling on {@code reveal_speed}.
     */
    public static final int MAX_REVEAL_SPEED = 64;

    /**
     * Fields are listed in the record's parameter order, which apply relies on when calling the
     * constructor. Missing pages decode to an empty list and a missing theme to
     * DialogueTheme.DEFAULT. A reveal_speed outside 1 to 64 fails to parse.
     */
    public static final MapCodec<DialogueDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_8824.field_46597.optionalFieldOf("speaker")
                    .forGetter(DialogueDisplay::speaker),
            class_8824.field_46597.listOf().optionalFieldOf("pages", List.of())
                    .forGetter(DialogueDisplay::pages),
            DialoguePortrait.CODEC.optionalFieldOf("portrait")
                    .forGetter(DialogueDisplay::portrait),
            DialogueSounds.CODEC.optionalFieldOf("sounds")
                    .forGetter(DialogueDisplay::sounds),
            Codec.intRange(1, MAX_REVEAL_SPEED).optionalFieldOf("reveal_speed", 2)
                    .forGetter(DialogueDisplay::revealSpeed),
            Codec.BOOL.optionalFieldOf("dismissible", true)
                    .forGetter(DialogueDisplay::dismissible),
            DialogueTheme.CODEC.optionalFieldOf("theme", DialogueTheme.DEFAULT)
                    .forGetter(DialogueDisplay::theme)
    ).apply(instance, DialogueDisplay::new));

    public static final Codec<DialogueDisplay> CODEC = MAP_CODEC.codec();

    /**
     * Built from CODEC, so what is sent uses the same field names, defaults and limits as the data
     * files.
     */
    public static final class_9139<class_9129, DialogueDisplay> STREAM_CODEC =
            class_9135.method_56896(CODEC);

    /**
     * The same display with the given pages in place of its own.
     */
    public DialogueDisplay withPages(List<class_2561> chosen) {
        return new DialogueDisplay(speaker, chosen, portrait, sounds,
                revealSpeed, dismissible, theme);
    }

    /**
     * Names a speaker, unless one is already set: an existing speaker wins,
     * otherwise {@code name} is used.
     */
    public DialogueDisplay spokenBy(class_2561 name, UUID speaker) {
        return new DialogueDisplay(this.speaker.or(() -> Optional.of(name)), pages,
                portrait, sounds, revealSpeed, dismissible, theme);
    }

    /**
     * How a dialogue is seen again: only its last page is kept, and it is
     * shown at {@link #MAX_REVEAL_SPEED}.
     */
    public DialogueDisplay alreadySaid() {
        // An empty page list is passed through, since getLast would throw on it. Example: pages
        // [a, b, c] become [c].
        List<class_2561> left = pages.isEmpty() ? pages : List.of(pages.getLast());
        return new DialogueDisplay(speaker, left, portrait, sounds, MAX_REVEAL_SPEED,
                dismissible, theme);
    }

    public int pageCount() {
        return pages.size();
    }

    public class_2561 page(int index) {
        // Throws for an index outside 0 to pageCount() - 1.
        return pages.get(index);
    }
}
