package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5819;

/**
 * One piece of dialogue as it is written in a data file.
 *
 * @param display          The speaker and the pages used when no variant is chosen.
 * @param variants         Other tellings; one of those on offer is picked.
 * @param key              What the pages' values are filled in with, unless a variant brings its own.
 * @param with             The values filled into the pages, unless a variant brings its own.
 * @param speakerKey       What the speaker's name is filled in with.
 * @param speakerWith      The values filled into the speaker's name.
 * @param choicesAsWritten The choices and slots as written.
 * @param onClose          Actions for when the dialogue closes.
 */
public record Dialogue(
        DialogueDisplay display,
        List<DialogueVariant> variants,
        List<DialogueValue> key,
        List<DialogueValue> with,
        List<DialogueValue> speakerKey,
        List<DialogueValue> speakerWith,
        List<ChoiceEntry> choicesAsWritten,
        List<DialogueAction> onClose,
        boolean once
) {
    /**
     * Every key but the display's own is optional and falls back to an empty list or false. The
     * display uses a map codec, so its fields sit at the top level of the same object as these
     * keys.
     */
    public static final Codec<Dialogue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            DialogueDisplay.MAP_CODEC.forGetter(Dialogue::display),
            DialogueVariant.CODEC.listOf().optionalFieldOf("variants", List.of()).forGetter(Dialogue::variants),
            DialogueValue.CODEC.listOf().optionalFieldOf("key", List.of()).forGetter(Dialogue::key),
            DialogueValue.CODEC.listOf().optionalFieldOf("with", List.of()).forGetter(Dialogue::with),
            DialogueValue.CODEC.listOf().optionalFieldOf("speaker_key", List.of()).forGetter(Dialogue::speakerKey),
            DialogueValue.CODEC.listOf().optionalFieldOf("speaker_with", List.of()).forGetter(Dialogue::speakerWith),
            ChoiceEntry.CODEC.listOf().optionalFieldOf("choices", List.of()).forGetter(Dialogue::choicesAsWritten),
            DialogueAction.CODEC.listOf().optionalFieldOf("on_close", List.of()).forGetter(Dialogue::onClose),
            Codec.BOOL.optionalFieldOf("once", false).forGetter(Dialogue::once)
    ).apply(instance, Dialogue::new));

    /** A dialogue with no values of its own for the speaker's name. */
    public Dialogue(
            DialogueDisplay display,
            List<DialogueVariant> variants,
            List<DialogueValue> key,
            List<DialogueValue> with,
            List<ChoiceEntry> choicesAsWritten,
            List<DialogueAction> onClose,
            boolean once
    ) {
        // The speaker's name gets no fill-in values of its own, so both of those lists are empty.
        this(display, variants, key, with, List.of(), List.of(), choicesAsWritten, onClose, once);
    }

    /** The written choices, skipping any slots that have not been filled. */
    public List<DialogueChoice> choices() {
        // The written count is only an upper bound, because slots add nothing here.
        var result = new ArrayList<DialogueChoice>(choicesAsWritten.size());
        for (var entry : choicesAsWritten) {
            // Slots contribute only after withSlotsFilled has turned their choices into Written
            // entries.
            if (entry instanceof ChoiceEntry.Written written) result.add(written.choice());
        }
        return result;
    }

    /**
     * The same dialogue with its slots filled in — or returned unchanged if it
     * has none.
     *
     * Matching is by slot id rather than by position: a provider that returns
     * its choices in another order, or none for some slot, still leaves the
     * rest of the dialogue where its author put it.
     */
    public Dialogue withSlotsFilled(Function<class_2960, List<DialogueChoice>> contributed) {
        // Returns this very instance when there are no slots, so a caller can't count on getting a
        // new copy.
        if (choicesAsWritten.stream().noneMatch(ChoiceEntry.Slot.class::isInstance)) return this;

        var filled = new ArrayList<ChoiceEntry>();
        for (var entry : choicesAsWritten) {
            if (entry instanceof ChoiceEntry.Slot slot) {
                // A slot expands in place to zero, one or many choices. The provider is asked once
                // per slot entry, so a slot id written twice is asked twice and its choices appear
                // twice.
                for (var choice : contributed.apply(slot.id())) filled.add(new ChoiceEntry.Written(choice));
            } else {
                filled.add(entry);
            }
        }
        // The result holds no slots, so filling it again returns it unchanged.
        return new Dialogue(display, variants, key, with, speakerKey, speakerWith, List.copyOf(filled), onClose, once);
    }

    /** The slot ids this dialogue has, in order. */
    public List<class_2960> slots() {
        return choicesAsWritten.stream()
                .filter(ChoiceEntry.Slot.class::isInstance)
                .map(entry -> ((ChoiceEntry.Slot) entry).id())
                .toList();
    }

    /** The display a player should be shown, with its pages chosen and filled in for them. */
    public DialogueDisplay displayFor(DialogueContext context, class_5819 random) {
        // With no variants, choose is never called and the dialogue's own pages are used. choose
        // may still return null when variants exist.
        var telling = variants.isEmpty() ? null : choose(context, random);

        var pages = telling == null
                ? settle(display.pages(), key, with, context)
                : settle(telling.pages(), telling.key(), telling.with(), context);

        // The speaker's name is filled in from its own values, like the pages.
        var speaker = display.speaker().map(name -> ResolvedText.forReader(
                DialogueValue.fillIn(name, speakerKey, speakerWith, context),
                context.player(),
                () -> "the speaker of " + describe()
        ));

        return display.withPages(pages).withSpeaker(speaker);
    }

    private DialogueVariant choose(DialogueContext context, class_5819 random) {
        var offered = variants.stream().filter(variant -> variant.isOffered(context)).toList();

        // The fallback order is: variants on offer, then the dialogue's own pages, then
        // unconditional variants, then every variant. As long as any variants exist, some telling
        // is always found.
        if (offered.isEmpty() && !display.pages().isEmpty()) {
            // No variant is on offer, so the dialogue's own pages are used.
            return null;
        }

        if (offered.isEmpty()) {
            offered = variants.stream().filter(DialogueVariant::isUnconditional).toList();
        }
        // Last resort: variant conditions are ignored entirely.
        if (offered.isEmpty()) offered = variants;

        // Only the offered list is drawn from, weighted by each variant's weight, with the player
        // and its pages passed along.
        return Recently.pick(
                context.player(),
                offered,
                DialogueVariant::weight,
                DialogueVariant::pages,
                random
        );
    }

    private List<class_2561> settle(
            List<class_2561> pages,
            List<DialogueValue> key,
            List<DialogueValue> values,
            DialogueContext context
    ) {
        // Values are filled in before each page is resolved for the reader, so the resolution sees
        // the filled text.
        return pages.stream()
                .map(page -> DialogueValue.fillIn(page, key, values, context))
                .map(page -> ResolvedText.forReader(page, context.player(), this::describe))
                .toList();
    }

    /** Names this dialogue, by its id when it has one. */
    private String describe() {
        // A dialogue the loader has no id for is named generically.
        var id = DialogueManager.loader().idOf(this);
        return id == null ? "a dialogue" : "dialogue " + id;
    }

    /** Whether opening this could show any pages at all. */
    public boolean hasSomethingToSay() {
        // Variants only count if every one of them has pages. A single empty variant makes this
        // false, unless the dialogue's own pages are non-empty.
        return !display.pages().isEmpty()
                || (!variants.isEmpty() && variants.stream().map(DialogueVariant::pages).noneMatch(List::isEmpty));
    }

    /** Whether some telling is always available: the dialogue's own pages, no variants at all, or a variant without conditions. */
    public boolean hasUnconditionalTelling() {
        // Having no variants at all counts as unconditional, even when the dialogue's own pages
        // are empty.
        return !display.pages().isEmpty() || variants.isEmpty()
                || variants.stream().anyMatch(DialogueVariant::isUnconditional);
    }

    /** The written choices as options. */
    public List<DialogueOption> options() {
        return choices().stream()
                .map(DialogueChoice::asOption)
                .toList();
    }
}
