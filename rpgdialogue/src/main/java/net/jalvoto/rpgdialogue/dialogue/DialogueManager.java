package net.jalvoto.rpgdialogue.dialogue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.network.CloseDialoguePayload;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.OpenDialoguePayload;
import net.jalvoto.rpgdialogue.platform.Services;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The rules of a conversation.
 *
 * <p>Which dialogue a player is reading, what they were offered and on what
 * capture the live screen is built are all recorded here.
 */
public final class DialogueManager {

    /**
     * One loader serves every lookup here, so has, get and open all see the same set of dialogues.
     */
    private static final DialogueLoader LOADER = new DialogueLoader();

    /** Everything a player was offered when their dialogue opened. */
    private record Session(
            class_2960 dialogue,
            @Nullable UUID target,
            /**
             * Which slots of {@link Dialogue#choices()} were offered, in the
             * order they were shown, so an answer is mapped back to the
             * dialogue rather than trusted. Conditions are evaluated when
             * the screen opens.
             */
            List<Integer> offered,
            /**
             * The capture the screen was built from, held so that handing
             * back to the dialogue does not have to read the world again to
             * build the same screen.
             */
            DialogueDisplay display
    ) {
        /** The entity the dialogue was opened with, if any. */
        public @Nullable UUID target() {
            return target;
        }
    }

    private DialogueManager() {
    }

    /**
     * Shown only when no choice is offered. The offered list is then empty, so picking it maps to
     * index -1 and runs only the dialogue's onClose actions. Its false flag keeps the
     * stranded-screen check in close from firing.
     */
    private static final DialogueOption FAREWELL =
            new DialogueOption(class_2561.method_43471("rpg_dialogue.choice.leave"), false);

    /**
     * Null until init runs, so hasCompleted and markCompleted must not be called before then.
     */
    private static IAttachmentHelper.Attached<Set<class_2960>> COMPLETED;

    /** Distance in blocks from the NPC to the player. */
    public static final double EARSHOT = 12.0;

    public static void init() {
        RpgDialogue.LOGGER.debug("Initialising the dialogue system");
        // Written as a list and read back through Set.copyOf, so duplicates in saved data collapse
        // into one entry on load. A player with nothing saved gets the empty Set::of.
        COMPLETED = Services.ATTACHMENTS.persistent(
                RpgDialogue.id("completed_dialogues"),
                class_2960.field_25139.listOf()
                        .xmap(Set::<class_2960>copyOf, List::copyOf),
                Set::of, true);
    }

    public static DialogueLoader loader() {
        return LOADER;
    }

    public static boolean has(class_2960 id) {
        return LOADER.get(id) != null;
    }

    public static @Nullable Dialogue get(class_2960 id) {
        return LOADER.get(id);
    }

    /**
     * Open a dialogue with nobody to look at. Returns whether one opened.
     */
    public static boolean open(class_3222 player, class_2960 id) {
        return open(player, id, null);
    }

    /**
     * Open a dialogue with {@code target} as the speaker. Returns whether one
     * opened.
     */
    public static boolean open(class_3222 player, class_2960 id,
                               @Nullable class_1297 target) {
        // A direct open counts as a new visit with the target; carryOn and going back do not.
        return open(player, id, target, true);
    }

    /**
     * Open a dialogue as the next step of the current conversation, without
     * counting it as a new visit.
     *
     * <p>The dialogue that just closed with the same target is remembered, so
     * the player can be sent back to it.
     */
    public static boolean carryOn(class_3222 player, class_2960 id,
                                  @Nullable class_1297 target) {
        // This must run before open. open replaces the player's session, and stepDown reads
        // closing, which is set only while close runs a choice. A carryOn made outside close
        // records nothing to go back to.
        stepDown(player, id, target);
        return open(player, id, target, false);
    }

    /**
     * A dialogue that has only just closed may be there to be returned to, if
     * the player was talking with the same NPC.
     */
    private static void stepDown(class_3222 player, class_2960 next,
                                 @Nullable class_1297 target) {
        // closing is non-null only inside close's try block.
        Session left = closing;
        if (left == null || target == null) return;
        // Both sides must name the same NPC, so dialogues without a target never go on the stack.
        if (left.target() == null || !target.method_5667().equals(left.target())) return;
        // Reopening the same dialogue is not a step to go back to.
        if (next.equals(left.dialogue())) return;

        var stack = behind.computeIfAbsent(player.method_5667(), u -> new ArrayDeque<>());
        // Keep the stack bounded by dropping the oldest entry.
        if (stack.size() >= DEEPEST) stack.removeLast();
        // push adds at the front, so waiting's peek always sees the newest entry.
        stack.push(new Behind(left.dialogue(), left.target(), left.display()));
        // Cleared so a second carryOn during the same close does not push this session again.
        closing = null;
    }

    /**
     * Return to the dialogue the current one was reached from, if any, with
     * the same NPC.
     *
     * @return whether there was somewhere to return to
     */
    public static boolean goBack(class_3222 player, @Nullable class_1297 target) {
        Behind back = waiting(player, target);
        // waiting has already refused a null target. The target must also pass method_5805, the
        // same check resume makes.
        if (back == null || target == null || !target.method_5805()) return false;

        // waiting found a non-empty stack, so this pops the entry that was just peeked.
        behind.get(player.method_5667()).pop();
        pickBackUp(player, back.dialogue(), target, back.display());
        return true;
    }

    /**
     * Whether there is an earlier dialogue with this target to go back to.
     */
    public static boolean canGoBack(class_3222 player, @Nullable class_1297 target) {
        return waiting(player, target) != null;
    }

    /**
     * Only the top of the stack is considered. An older entry for this NPC that sits under one for
     * another NPC is not found.
     */
    private static @Nullable Behind waiting(class_3222 player, @Nullable class_1297 target) {
        if (target == null) return null;
        Deque<Behind> stack = behind.get(player.method_5667());
        if (stack == null || stack.isEmpty()) return null;
        Behind back = stack.peek();
        // The waiting dialogue belongs to another NPC.
        return back.target().equals(target.method_5667()) ? back : null;
    }

    private static boolean open(class_3222 player, class_2960 id,
                                @Nullable class_1297 target, boolean fresh) {
        Dialogue dialogue = LOADER.get(id);
        // An unknown id leaves any current session untouched.
        if (dialogue == null) {
            RpgDialogue.LOGGER.warn("No dialogue is defined for {}", id);
            return false;
        }

        // Only a fresh open with a target adds a visit to DialogueMemory.
        if (fresh && target != null) DialogueMemory.record(player, target);
        DialogueContext context = new DialogueContext(player, target);

        // The capture is taken once here. Handing back and going back reuse it rather than
        // building it again.
        DialogueDisplay display = dialogue.displayFor(context, player.method_59922());
        if (target != null) {
            display = display.spokenBy(DialogueSpeakers.nameOf(target), target.method_5667());
        }
        // standing is false even when reached from carryOn; only pickBackUp passes true.
        show(player, id, dialogue, display, target, false);
        return true;
    }

    /**
     * Open the screen for a dialogue whose condition has already been decided.
     *
     * <p>Which choices are shown is captured here, once, when the screen opens,
     * so a choice that has vanished from the screen cannot be chosen later.
     */
    private static void show(class_3222 player, class_2960 id, Dialogue dialogue,
                             DialogueDisplay capture, @Nullable class_1297 target, boolean standing) {
        DialogueContext context = new DialogueContext(player, target);

        List<Integer> offered = new ArrayList<>();
        List<DialogueOption> options = new ArrayList<>();
        List<DialogueChoice> choices = dialogue.choices();
        for (int i = 0; i < choices.size(); i++) {
            DialogueChoice choice = choices.get(i);
            if (!choice.isOffered(context)) continue;
            // offered and options stay parallel. If choices 0, 1 and 2 exist and 1 is hidden,
            // offered is [0, 2], so a click on the second option (answer 1) means slot 2.
            offered.add(i);
            options.add(choice.asOption());
        }

        // A dialogue with nowhere to go would trap the player on their screen.
        // They always get a way out.
        if (options.isEmpty()) options = List.of(FAREWELL);

        // put replaces any earlier session, so a player has at most one open dialogue.
        openDialogues.put(player.method_5667(),
                new Session(id,
                        target == null ? null : target.method_5667(),
                        List.copyOf(offered),
                        capture));

        // -1 is sent when there is no target.
        DialogueNetwork.sendTo(player,
                new OpenDialoguePayload(
                        id, capture, options,
                        target == null ? -1 : target.method_5628(), standing));
        // Listeners run after the session is stored and the screen is sent.
        DialogueEvents.fireOpened(player, id, target);
    }

    /**
     * Apply the choice that was picked, running its effects and moving the
     * player on.
     *
     * @param answer the index the player picked, a position in the options
     *               that were shown
     */
    public static void close(class_3222 player, class_2960 id, int answer) {
        // A close naming another dialogue leaves the open one alone. The session is removed before
        // anything runs, so a repeated close finds nothing.
        Session session = openDialogues.get(player.method_5667());
        if (session == null || !session.dialogue().equals(id)) return;
        openDialogues.remove(player.method_5667());

        Dialogue dialogue = LOADER.get(id);
        if (dialogue == null) return;

        // May be null if the entity cannot be found in the player's level.
        class_1297 target = resolveTarget(player, session.target());
        DialogueContext context = new DialogueContext(player, target);

        // Reading the dialogue is progress in itself, whatever was answered
        // there.
        boolean first = markCompleted(player, id);
        // The click is a position in what was offered, so it has to be
        // mapped back before it means anything.
        int index = answer < 0 || answer >= session.offered().size()
                ? -1 : session.offered().get(answer);

        // The offered slots were valid when the screen opened; this keeps a slot the dialogue no
        // longer has from being read.
        List<DialogueChoice> choices = dialogue.choices();
        DialogueChoice picked = index < 0 || index >= choices.size()
                ? null : choices.get(index);

        // Lets carryOn calls made by the actions find this session. The finally clears it even if
        // a listener or handOff throws; run already catches action failures.
        closing = session;
        try {
            // markCompleted has just run, so for a once dialogue, first is true only on its first
            // close.
            if (first || !dialogue.once()) {
                for (DialogueAction action : dialogue.onClose()) run(action, context, id);
            }
            if (picked != null) for (DialogueAction action : picked.actions()) run(action, context, id);

            // index is -1 when the answer matched no valid choice.
            DialogueEvents.fireClosed(player, id, target, index);
            if (picked != null) handOff(player, session, target, picked);
        } finally {
            closing = null;
        }

        // A choice that opens a screen promised the player something. If
        // nothing arrived, leaving the panel up would strand them on an
        // empty screen with nowhere to click.
        if (picked != null && picked.asOption().opensScreen()
                && !openDialogues.containsKey(player.method_5667())
                && !setAside.containsKey(player.method_5667())) {
            // Runs after closing is cleared. An action or handOff that opened or set aside a
            // dialogue suppresses it.
            RpgDialogue.LOGGER.warn(
                    "A choice in {} promised a screen and opened nothing; "
                            + "closing the panel rather than leaving it stuck", id);
            DialogueNetwork.sendTo(player,
                    new CloseDialoguePayload(id));
        }

        // The conversation is over, so there is nothing left to go back to.
        if (!openDialogues.containsKey(player.method_5667())
                && !setAside.containsKey(player.method_5667())) {
            // Going back is only possible while a dialogue is open or set aside.
            behind.remove(player.method_5667());
        }
    }

    /**
     * After a choice whose actions return to the dialogue, either reopen it
     * straight away or set it aside until the container the actions opened
     * is closed.
     */
    private static void handOff(class_3222 player, Session session,
                                @Nullable class_1297 target, DialogueChoice picked) {
        // With no target there is nothing to hand back to, and the conversation ends.
        if (target == null) return;

        // Only a choice with an action that points back at the dialogue is
        // handed back to it.
        if (picked.actions().stream().noneMatch(DialogueAction::returnsToDialogue)) return;

        // No container was opened, so the dialogue is picked back up at once.
        if (player.field_7512 == player.field_7498) {
            pickBackUp(player, session.dialogue(), target, session.display());
            return;
        }

        // The dialogue waits for this particular container to close.
        int container = player.field_7512.field_7763;
        RpgDialogue.LOGGER.debug("{} set aside for container {} at tick {}",
                session.dialogue(), container,
                player.field_13995 == null ? -1 : player.field_13995.method_3780());
        // One aside per player; a later one replaces the earlier.
        setAside.put(player.method_5667(),
                new Aside(session.dialogue(), target.method_5667(), session.display(), container));
    }

    /** The stack left behind the last container ended, for logs that can explain it. */
    private static StackTraceElement[] closedBy = new StackTraceElement[0];

    /** Only worth capturing when someone is actually going to read the answer. */
    public static boolean wantsCloseTraces() {
        // Callers should check this before capturing a stack, since only the debug log reads it.
        return RpgDialogue.LOGGER.isDebugEnabled();
    }

    /** Note who is shutting a container, so that a surprise reopening is explicable. */
    public static void noteContainerClosedBy(StackTraceElement[] stack) {
        // Only the last stack noted is kept, and only resume's debug log reads it. It starts as an
        // empty array, so the log can list no frames.
        closedBy = stack;
    }

    /**
     * Pick up the player's conversation once a container has closed again.
     *
     * <p>This only acts on the container that was deliberately left waiting,
     * and on nothing else.
     */
    public static void resume(class_3222 player, int container) {
        Aside aside = setAside.get(player.method_5667());
        if (aside == null) return;

        // A different container closing leaves the aside waiting.
        if (aside.container() != container) {
            RpgDialogue.LOGGER.debug("Container {} closed but {} is waiting on {}; leaving it set aside",
                    container, aside.dialogue(), aside.container());
            return;
        }

        // Removed before the target checks, so a failed check drops the aside for good.
        setAside.remove(player.method_5667());
        // java.* frames are skipped and at most 8 frames are logged.
        RpgDialogue.LOGGER.debug("Container {} closed; picking {} back up at tick {}, closed by:\n  {}",
                container, aside.dialogue(),
                player.field_13995 == null ? -1 : player.field_13995.method_3780(),
                Arrays.stream(closedBy)
                        .filter(frame -> !frame.getClassName().startsWith("java."))
                        .limit(8)
                        .map(StackTraceElement::toString)
                        .collect(Collectors.joining("\n  ")));

        class_1297 target = resolveTarget(player, aside.target());
        if (target == null || !target.method_5805()) return;

        // The player must still be within earshot of the NPC.
        if (player.method_5858(target) > EARSHOT * EARSHOT) return;

        pickBackUp(player, aside.dialogue(), target, aside.display());
    }

    /**
     * Put a conversation back where it was left, showing its capture as
     * already said.
     */
    private static void pickBackUp(class_3222 player, class_2960 id, class_1297 target,
                                   DialogueDisplay display) {
        Dialogue dialogue = LOADER.get(id);
        if (dialogue == null) return;

        // The stored capture is reused with alreadySaid, so nothing is rerolled and no visit is
        // recorded.
        show(player, id, dialogue, display.alreadySaid(), target, true);
    }

    /**
     * End the conversation the player talking to this NPC is having, closing
     * their screen.
     */
    public static void interrupt(class_1297 target) {
        class_3222 player = speakingTo(target);
        if (player == null) return;

        // Only the open session and the return stack are dropped; a set-aside entry for the player
        // stays.
        Session session = openDialogues.remove(player.method_5667());
        if (session == null) return;
        behind.remove(player.method_5667());

        DialogueNetwork.sendTo(player,
                new CloseDialoguePayload(session.dialogue()));
        DialogueEvents.fireAbandoned(player, session.dialogue(), target);
    }

    /**
     * Drop everything held for a player: their open dialogue, anything set
     * aside and anything to go back to.
     */
    public static void abandon(class_3222 player) {
        // Cleared even when no session is open. The event fires only when one was.
        setAside.remove(player.method_5667());
        behind.remove(player.method_5667());

        Session session = openDialogues.remove(player.method_5667());
        if (session == null) return;
        DialogueEvents.fireAbandoned(player, session.dialogue(),
                resolveTarget(player, session.target()));
    }

    /** Forget every conversation held in memory. */
    public static void clear() {
        // No events fire and no screens are closed.
        openDialogues.clear();
        setAside.clear();
        behind.clear();
    }

    /** Whether this player is reading a dialogue that was opened with this NPC. */
    public static boolean isTalkingTo(class_3222 player, class_1297 target) {
        Session session = openDialogues.get(player.method_5667());
        // A session without a target never matches.
        return session != null && target.method_5667().equals(session.target());
    }

    /** A dialogue set aside while a container opened from it is in use. */
    private record Aside(class_2960 dialogue, UUID target,
                         DialogueDisplay display, int container) {
    }

    /** The conversation a player was carried away from, so that it can be returned to. */
    private record Behind(class_2960 dialogue, UUID target,
                          DialogueDisplay display) {
    }

    /** How many earlier dialogues are remembered to go back to. */
    private static final int DEEPEST = 8;

    /**
     * Keyed by player UUID; the session is removed when a close is handled.
     */
    private static final Map<UUID, Session> openDialogues = new HashMap<>();
    /** Dialogues waiting for a container to close. */
    private static final Map<UUID, Aside> setAside = new HashMap<>();
    /** The conversations a player would be returned to, newest first. */
    private static final Map<UUID, Deque<Behind>> behind = new HashMap<>();
    /** The session a choice is currently being followed from, while a close is running. */
    private static @Nullable Session closing;

    /**
     * The player this NPC is talking to, if any.
     */
    public static @Nullable class_3222 speakingTo(class_1297 target) {
        if (openDialogues.isEmpty()) return null;
        UUID id = target.method_5667();
        // A linear scan. If several players talk to one NPC, the first match in hash order is
        // returned.
        for (var entry : openDialogues.entrySet()) {
            if (!id.equals(entry.getValue().target())) continue;
            // The player is looked up in the target's level, so a player found only elsewhere is
            // skipped.
            if (target.method_37908().method_18470(entry.getKey()) instanceof class_3222 player) return player;
        }
        return null;
    }

    private static @Nullable class_1297 resolveTarget(class_3222 player,
                                                      @Nullable UUID target) {
        if (target == null) return null;
        // Any level that is not a class_3218 gives null, the same as a missing target.
        return player.method_37908() instanceof class_3218 level
                ? level.method_14190(target) : null;
    }

    /** Whether the player has finished this dialogue before. */
    public static boolean hasCompleted(class_3222 player, class_2960 id) {
        return COMPLETED.get(player).contains(id);
    }

    private static boolean markCompleted(class_3222 player,
                                         class_2960 id) {
        // Stored sets come from Set.copyOf or Set::of, which are unmodifiable, so a copy is edited
        // and a new set is stored.
        var completed = new HashSet<>(COMPLETED.get(player));
        // An id already present writes nothing and reports false.
        if (!completed.add(id)) return false;
        COMPLETED.set(player, Set.copyOf(completed));
        return true;
    }

    private static void run(DialogueAction action, DialogueContext context,
                            class_2960 id) {
        try {
            // Exception is caught but Error is not.
            action.run(context);
        } catch (Exception failure) {
            // One broken effect must not stop a conversation short, nor take
            // the server with it.
            RpgDialogue.LOGGER.error("An action in dialogue {} failed", id, failure);
        }
    }
}
