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
 * One thing an NPC can say: how it is shown, the variants it may be told as, the choices offered
 * with it, and what happens when it closes.
 *
 * @param variants alternative tellings, chosen by context and weight
 * @param key      values filled into the pages
 * @param with     further values filled into the pages
 */
public record Dialogue(DialogueDisplay display, List<DialogueVariant> variants, List<DialogueValue> key,
                       List<DialogueValue> with, List<ChoiceEntry> choicesAsWritten,
                       List<DialogueAction> onClose, boolean once) {

    public static final Codec<Dialogue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        DialogueDisplay.MAP_CODEC.forGetter(Dialogue::display),
        DialogueVariant.CODEC.listOf().optionalFieldOf("variants", List.of()).forGetter(Dialogue::variants),
        DialogueValue.CODEC.listOf().optionalFieldOf("key", List.of()).forGetter(Dialogue::key),
        DialogueValue.CODEC.listOf().optionalFieldOf("with", List.of()).forGetter(Dialogue::with),
        ChoiceEntry.CODEC.listOf().optionalFieldOf("choices", List.of()).forGetter(Dialogue::choicesAsWritten),
        DialogueAction.CODEC.listOf().optionalFieldOf("on_close", List.of()).forGetter(Dialogue::onClose),
        Codec.BOOL.optionalFieldOf("once", false).forGetter(Dialogue::once)
    ).apply(instance, Dialogue::new));

    /** The written choices only; unfilled slots are skipped. */
    public List<DialogueChoice> choices() {
        // Slot entries are left out, so before the slots are filled, contributed choices do not
        // appear here.
        List<DialogueChoice> written = new ArrayList<>(choicesAsWritten.size());
        for (ChoiceEntry entry : choicesAsWritten) {
            if (entry instanceof ChoiceEntry.Written w) written.add(w.choice());
        }
        return written;
    }

    /**
     * This dialogue with each slot replaced by the choices {@code contributed} gives for it, in
     * place of the slot.
     */
    public Dialogue withSlotsFilled(Function<class_2960, List<DialogueChoice>> contributed) {
        // With no slots, the same instance is returned instead of a copy.
        if (choicesAsWritten.stream().noneMatch(ChoiceEntry.Slot.class::isInstance)) return this;
        List<ChoiceEntry> filled = new ArrayList<>();
        for (ChoiceEntry entry : choicesAsWritten) {
            if (entry instanceof ChoiceEntry.Slot slot) {
                // Contributed choices take the slot's place in their given order, and a slot with
                // none simply disappears. Each slot id must map to a list, not null, or the loop
                // throws.
                for (DialogueChoice choice : contributed.apply(slot.id())) filled.add(new ChoiceEntry.Written(choice));
            } else {
                filled.add(entry);
            }
        }
        // List.copyOf makes the filled choice list unmodifiable.
        return new Dialogue(display, variants, key, with, List.copyOf(filled), onClose, once);
    }

    /** The ids of the slots in the choice list. */
    public List<class_2960> slots() {
        return choicesAsWritten.stream()
            .filter(ChoiceEntry.Slot.class::isInstance)
            .map(entry -> ((ChoiceEntry.Slot) entry).id())
            .toList();
    }

    /**
     * The display to show: a variant's pages if one is chosen, otherwise the dialogue's own pages,
     * with the values filled in.
     */
    public DialogueDisplay displayFor(DialogueContext context, class_5819 random) {
        // choose returns null only when no variant is offered and the dialogue has pages of its
        // own.
        DialogueVariant telling = variants.isEmpty() ? null : choose(context, random);
        if (telling == null) return display.withPages(settle(display.pages(), key, with, context));
        return display.withPages(settle(telling.pages(), telling.key(), telling.with(), context));
    }

    /**
     * The fallbacks run in this order: offered variants, then the dialogue's own pages, then
     * variants without conditions, then every variant. For example, with no variant offered and no
     * own pages, an unconditional variant is picked over a conditional one.
     */
    private DialogueVariant choose(DialogueContext context, class_5819 random) {
        List<DialogueVariant> running = variants.stream().filter(v -> v.isOffered(context)).toList();
        // No variant fits, but the dialogue has pages of its own: use those.
        if (running.isEmpty() && !display.pages().isEmpty()) return null;
        // Otherwise fall back to the variants without conditions.
        if (running.isEmpty()) {
            running = variants.stream().filter(DialogueVariant::isUnconditional).toList();
        }
        // And failing those, to any variant at all.
        if (running.isEmpty()) running = variants;
        // running is never empty here, because displayFor calls this only when variants is
        // non-empty.
        return Recently.pick(context.player(), running, DialogueVariant::weight, DialogueVariant::pages, random);
    }

    /** Fills the values into every page, or returns the pages as they are if there are none. */
    private static List<class_2561> settle(List<class_2561> pages, List<DialogueValue> key, List<DialogueValue> values,
                                           DialogueContext context) {
        // When there are no values, the same list is returned without mapping.
        if (key.isEmpty() && values.isEmpty()) return pages;
        return pages.stream().map(page -> DialogueValue.fillIn(page, key, values, context)).toList();
    }

    /** Whether the dialogue has pages of its own, or variants that all have pages. */
    public boolean hasSomethingToSay() {
        // The isEmpty guard is needed because noneMatch on an empty stream is true. Without it, a
        // dialogue with no pages and no variants would count as having something to say.
        return !display.pages().isEmpty()
            || !variants.isEmpty() && variants.stream().map(DialogueVariant::pages).noneMatch(List::isEmpty);
    }

    /**
     * Whether something can be told without any condition: the dialogue has pages of its own, has no
     * variants, or has a variant without conditions.
     */
    public boolean hasUnconditionalTelling() {
        // A dialogue with no variants counts as unconditional even when its own pages are empty.
        return !display.pages().isEmpty() || variants.isEmpty()
            || variants.stream().anyMatch(DialogueVariant::isUnconditional);
    }

    public List<DialogueOption> options() {
        return choices().stream().map(DialogueChoice::asOption).toList();
    }
}
