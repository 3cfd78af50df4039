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
import net.minecraft.class_1657;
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
 * Live dialogue state: which dialogue each player has open, and which they have finished.
 * <p>
 * Parsed definitions come from {@link DialogueLoader}. Open conversations are held in memory only;
 * the set of completed dialogues is persisted.
 */
public final class DialogueManager {

    /**
     * One loader shared by every lookup, so a reload is seen by the next get.
     */
    private static final DialogueLoader LOADER = new DialogueLoader();

    /** The only option shown when none of a dialogue's choices is offered. */
    private static final DialogueOption FAREWELL = new DialogueOption(
            class_2561.method_43471("rpg_dialogue.choice.leave"), false);

    /** Which dialogues each player has completed. */
    private static IAttachmentHelper.Attached<Set<class_2960>> COMPLETED;

    /** How near a player has to be to the speaker for a set-aside conversation to pick back up. */
    public static final double EARSHOT = 12.0;

    /** How far back a conversation remembers, before the oldest turn falls off. */
    private static final int DEEPEST = 8;

    /** An open conversation: its dialogue, its speaker, the choices offered and what was shown. */
    private record Session(class_2960 dialogue, @Nullable UUID target, List<Integer> offered, DialogueDisplay display) {
        @Nullable
        public UUID target() { return target; }
    }

    /**
     * A conversation waiting on a container, held for as long as the container stays open. The
     * target is kept as a uuid and looked up again once the conversation resumes.
     */
    private record Aside(class_2960 dialogue, UUID target, DialogueDisplay display, int container) {}

    /**
     * Keyed by player uuid, so each player has at most one open conversation; show replaces any
     * earlier one.
     */
    private static final Map<UUID, Session> openDialogues = new HashMap<>();

    /**
     * Conversations that have stepped aside and are waiting for their container to close, keyed by
     * the player.
     */
    private static final Map<UUID, Aside> setAside = new HashMap<>();

    /**
     * The conversations each player stepped out of, newest first, at most {@link #DEEPEST} deep.
     */
    private static final Map<UUID, Deque<Behind>> behind = new HashMap<>();

    /** A conversation on a stack, waiting to be gone back to. */
    private record Behind(class_2960 dialogue, UUID target, DialogueDisplay display) {}

    /**
     * The conversation whose choice is being run, so the page it leaves can be remembered by
     * {@link #carryOn}. Null otherwise.
     */
    @Nullable
    private static Session closing;

    private DialogueManager() {}

    /** Registers the completed-dialogue attachment. */
    public static void init() {
        RpgDialogue.LOGGER.debug("Initialising the dialogue system");
        // Persistent, so what a player has completed survives a restart.
        COMPLETED = Services.ATTACHMENTS.persistent(
                RpgDialogue.id("completed_dialogues"),
                class_2960.field_25139.listOf().xmap(Set::copyOf, List::copyOf),
                Set::of,
                true);
    }

    public static DialogueLoader loader() {
        return LOADER;
    }

    public static boolean has(class_2960 id) {
        return LOADER.get(id) != null;
    }

    /** The dialogue loaded under this id, or null. */
    @Nullable
    public static Dialogue get(class_2960 id) {
        return LOADER.get(id);
    }

    public static boolean open(class_3222 player, class_2960 id) {
        return open(player, id, null);
    }

    /**
     * Opens a dialogue, optionally spoken by the entity the player is talking to.
     */
    public static boolean open(class_3222 player, class_2960 id, @Nullable class_1297 target) {
        return open(player, id, target, true);
    }

    /**
     * Opens a dialogue as a step in the conversation already under way, rather than the start of a
     * new one: the page being left is remembered so the player can go back to it, and the speaker's
     * memory and trades are not renewed.
     */
    public static boolean carryOn(class_3222 player, class_2960 id, @Nullable class_1297 target) {
        // stepDown reads closing, which is set only while close runs a choice's actions. A carryOn
        // from anywhere else pushes nothing and simply opens the page.
        stepDown(player, id, target);
        return open(player, id, target, false);
    }

    private static void stepDown(class_3222 player, class_2960 id, @Nullable class_1297 target) {
        if (closing == null || closing.target() == null || target == null) return;

        // Only a step with the same speaker, onto a different page, is pushed.
        if (!target.method_5667().equals(closing.target())) return;
        if (id.equals(closing.dialogue())) return;

        Deque<Behind> stack = behind.computeIfAbsent(player.method_5667(), unused -> new ArrayDeque<>());
        // With 8 entries already stored, the oldest (the last) is dropped before the new one is
        // pushed.
        if (stack.size() >= DEEPEST) stack.removeLast();
        stack.push(new Behind(closing.dialogue(), closing.target(), closing.display()));
        // Cleared so that only the first carryOn within one choice's actions pushes the page being
        // left.
        closing = null;
    }

    /**
     * Brings the player back to the page they came from, if it was with this target and the target
     * is still alive.
     */
    public static boolean goBack(class_3222 player, @Nullable class_1297 target) {
        Behind back = waiting(player, target);
        // A speaker that is no longer alive leaves its entry on the stack and nothing is shown.
        if (back == null || target == null || !target.method_5805()) return false;

        // waiting has already shown that the stack exists and that back is its top, so this pop
        // removes exactly back.
        behind.get(player.method_5667()).pop();
        pickBackUp(player, back.dialogue(), target, back.display());
        return true;
    }

    /** Whether going back would land somewhere, without doing it. */
    public static boolean canGoBack(class_3222 player, @Nullable class_1297 target) {
        return waiting(player, target) != null;
    }

    @Nullable
    private static Behind waiting(class_3222 player, @Nullable class_1297 target) {
        if (target == null) return null;
        Deque<Behind> stack = behind.get(player.method_5667());
        if (stack == null || stack.isEmpty()) return null;

        Behind back = stack.peek();
        // Only the top entry is checked. An older entry with this speaker is not reached while the
        // top belongs to someone else.
        return back.target().equals(target.method_5667()) ? back : null;
    }

    private static boolean open(class_3222 player, class_2960 id, @Nullable class_1297 target, boolean fresh) {
        Dialogue dialogue = LOADER.get(id);
        if (dialogue == null) {
            RpgDialogue.LOGGER.warn("No dialogue is defined for {}", id);
            return false;
        }

        // Only a fresh conversation is remembered by the speaker and gets new trades.
        if (fresh && target != null) DialogueMemory.record(player, target);

        if (fresh) Trades.makeFor(target);

        // The display is chosen once here and stored in the session, so returning to this page
        // shows the same one rather than choosing again.
        DialogueDisplay display = dialogue.displayFor(
                new DialogueContext(player, target), player.method_59922());
        if (target != null) {
            display = display.spokenBy(DialogueSpeakers.nameOf(target), target.method_5667());
        }

        // A freshly opened page is sent with standing false; pages picked back up are sent with
        // true.
        show(player, id, dialogue, display, target, false);
        return true;
    }

    /**
     * Shows a page the player is returning to, its display marked as already said.
     */
    private static void pickBackUp(class_3222 player, class_2960 id, class_1297 target, DialogueDisplay display) {
        Dialogue dialogue = LOADER.get(id);
        if (dialogue == null) return;

        show(player, id, dialogue, display.alreadySaid(), target, true);
    }

    private static void show(class_3222 player, class_2960 id, Dialogue dialogue, DialogueDisplay display,
                             @Nullable class_1297 target, boolean standing) {
        DialogueContext context = new DialogueContext(player, target);
        List<Integer> offered = new ArrayList<>();
        List<DialogueOption> options = new ArrayList<>();

        // Only choices offered in this context are shown; their indices map the answer back.
        List<DialogueChoice> choices = dialogue.choices();
        // offered maps each shown option to its index in choices. For example, with four choices
        // and 1 and 3 hidden, offered is [0, 2], so answer 1 runs choice 2.
        for (int i = 0; i < choices.size(); i++) {
            DialogueChoice choice = choices.get(i);
            if (!choice.isOffered(context)) continue;

            offered.add(i);

            // Labels are resolved for the player reading them.
            DialogueOption option = choice.asOption();
            options.add(new DialogueOption(
                    ResolvedText.forReader(option.label(), player, () -> "a choice in dialogue " + id),
                    option.opensScreen()));
        }

        // offered stays empty for the farewell, so answering it picks no choice and only the close
        // actions run.
        if (options.isEmpty()) options = List.of(FAREWELL);

        openDialogues.put(player.method_5667(), new Session(id,
                target == null ? null : target.method_5667(), List.copyOf(offered), display));
        // -1 stands for no speaker entity.
        DialogueNetwork.sendTo(player, new OpenDialoguePayload(id, display, options,
                target == null ? -1 : target.method_5628(), standing));
        DialogueEvents.fireOpened(player, id, target);
    }

    /**
     * A player has made a choice. Runs it only if this is their current dialogue, so a stale or
     * forged index cannot run actions on a conversation they never had.
     * <p>
     * {@code answer} indexes into the options the player was shown; one outside them picks no
     * choice.
     */
    public static void close(class_3222 player, class_2960 id, int answer) {
        // Removed before anything runs, so a repeated answer finds no session; a late answer for
        // another dialogue leaves the open one alone. Actions that open a page put a new session
        // in.
        Session session = openDialogues.get(player.method_5667());
        if (session == null || !session.dialogue().equals(id)) return;
        openDialogues.remove(player.method_5667());

        Dialogue dialogue = LOADER.get(id);
        if (dialogue == null) return;

        // Null when there was no speaker, or when the speaker can no longer be found in the
        // player's level.
        class_1297 target = resolveTarget(player, session.target());
        DialogueContext context = new DialogueContext(player, target);

        // Marked before the actions run; a once dialogue runs its close actions only the first time.
        boolean first = markCompleted(player, id);

        // Checked twice: answer against what was shown, then the mapped index against the
        // dialogue's current choices. For example, answer 5 with two options shown gives -1.
        int choice = (answer >= 0 && answer < session.offered().size()) ? session.offered().get(answer) : -1;
        List<DialogueChoice> choices = dialogue.choices();

        DialogueChoice picked = (choice >= 0 && choice < choices.size()) ? choices.get(choice) : null;

        // Set so that carryOn from the actions can push this page. The finally clears it even if
        // an action, event or hand-off throws.
        closing = session;
        try {
            // The dialogue's own close actions run before the picked choice's.
            if (first || !dialogue.once()) {
                for (DialogueAction action : dialogue.onClose()) run(action, context, id);
            }

            if (picked != null) {
                for (DialogueAction action : picked.actions()) run(action, context, id);
            }

            // choice is -1 when no choice was picked.
            DialogueEvents.fireClosed(player, id, target, choice);

            // Once the actions have run, because what they opened decides what happens next.
            if (picked != null) handOff(player, session, target, picked);
        } finally {
            closing = null;
        }

        // A choice that promised a screen but left nothing open would leave the panel stuck.
        if (picked != null && picked.asOption().opensScreen()
                && !openDialogues.containsKey(player.method_5667())
                && !setAside.containsKey(player.method_5667())) {
            RpgDialogue.LOGGER.warn("A choice in {} promised a screen and opened nothing; closing the"
                    + " panel rather than leaving it stuck", id);
            DialogueNetwork.sendTo(player, new CloseDialoguePayload(id));
        }

        // Once the conversation has ended, there is nothing left to go back to.
        if (!openDialogues.containsKey(player.method_5667()) && !setAside.containsKey(player.method_5667())) {
            // Checked after the hand-off, so the stack survives when a choice opened another page
            // or set the conversation aside.
            behind.remove(player.method_5667());
        }
    }

    /** One action going wrong is not worth losing the rest of a conversation over. */
    private static void run(DialogueAction action, DialogueContext context, class_2960 id) {
        try {
            // Each action is wrapped separately, so the actions after a failing one still run.
            action.run(context);
        } catch (Exception failure) {
            RpgDialogue.LOGGER.error("An action in dialogue {} failed", id, failure);
        }
    }

    /**
     * If the picked choice returns to the dialogue, shows the page again now, or, when the choice
     * opened a container, sets the conversation aside until that container closes.
     */
    private static void handOff(class_3222 player, Session session, @Nullable class_1297 target, DialogueChoice picked) {
        // Without a speaker there is nothing to pick back up with.
        if (target == null) return;
        if (picked.actions().stream().noneMatch(DialogueAction::returnsToDialogue)) return;

        // When no other container is open, the page is shown again at once. Otherwise it waits for
        // the container recorded below to close.
        if (player.field_7512 == player.field_7498) {
            pickBackUp(player, session.dialogue(), target, session.display());
            return;
        }

        int container = player.field_7512.field_7763;
        RpgDialogue.LOGGER.debug("{} set aside for container {} at tick {}", session.dialogue(),
                container, player.field_13995 == null ? -1 : player.field_13995.method_3780());
        // One aside per player; a later one replaces the earlier.
        setAside.put(player.method_5667(), new Aside(session.dialogue(), target.method_5667(), session.display(), container));
    }

    /**
     * Whether the stack of a container close should be recorded, which is only worth it while
     * debug logging is on.
     */
    public static boolean wantsCloseTraces() {
        return RpgDialogue.LOGGER.isDebugEnabled();
    }

    /** The stack of the last container close, logged when a set-aside conversation resumes. */
    private static StackTraceElement[] closedBy = new StackTraceElement[0];

    public static void noteContainerClosedBy(StackTraceElement[] stack) {
        // A single field shared by every player, so it holds whichever container close was noted
        // last.
        closedBy = stack;
    }

    /**
     * Picks a set-aside conversation back up when the container it waited on closes; any other
     * container leaves it waiting.
     */
    public static void resume(class_3222 player, int container) {
        Aside aside = setAside.get(player.method_5667());
        if (aside == null) return;

        if (aside.container() != container) {
            RpgDialogue.LOGGER.debug("Container {} closed but {} is waiting on {}; leaving it set aside",
                    container, aside.dialogue(), aside.container());
            return;
        }
        // Removed before the checks below, so a speaker that is missing, dead or out of reach ends
        // the conversation for good.
        setAside.remove(player.method_5667());

        RpgDialogue.LOGGER.debug("Container {} closed; picking {} back up at tick {}, closed by:\n  {}",
                container, aside.dialogue(), player.field_13995 == null ? -1 : player.field_13995.method_3780(),
                Arrays.stream(closedBy)
                        .filter(element -> !element.getClassName().startsWith("java."))
                        .limit(8).map(StackTraceElement::toString)
                        .collect(Collectors.joining("\n  ")));

        class_1297 target = resolveTarget(player, aside.target());
        // Reach is compared squared, against the squared distance.
        if (target == null || !target.method_5805()) return;

        // Too far from the speaker to carry on.
        if (player.method_5858(target) > EARSHOT * EARSHOT) return;

        pickBackUp(player, aside.dialogue(), target, aside.display());
    }

    /**
     * Ends the conversation someone is having with this target, closing their screen.
     */
    public static void interrupt(class_1297 target) {
        // Only the first player found talking to this target is closed.
        class_3222 listener = speakingTo(target);
        if (listener == null) return;

        Session session = openDialogues.remove(listener.method_5667());
        if (session == null) return;

        // After an interruption there is nothing to go back to.
        behind.remove(listener.method_5667());

        DialogueNetwork.sendTo(listener, new CloseDialoguePayload(session.dialogue()));
        DialogueEvents.fireAbandoned(listener, session.dialogue(), target);
    }

    public static void abandon(class_3222 player) {
        // Clears the set-aside conversation and the stack even when no session is open. No close
        // payload is sent here.
        setAside.remove(player.method_5667());

        behind.remove(player.method_5667());

        Session session = openDialogues.remove(player.method_5667());
        if (session == null) return;

        DialogueEvents.fireAbandoned(player, session.dialogue(), resolveTarget(player, session.target()));
    }

    /** Forgets every open, set-aside and remembered conversation. */
    public static void clear() {
        // Sends nothing and fires no events; players' screens are left as they are.
        openDialogues.clear();
        setAside.clear();
        behind.clear();
    }

    /** Whether the player's open conversation is with this target. */
    public static boolean isTalkingTo(class_3222 player, class_1297 target) {
        Session session = openDialogues.get(player.method_5667());
        // A session with no speaker never matches, since equals(null) is false.
        return session != null && target.method_5667().equals(session.target());
    }

    /** The player who has a conversation open with this target, if any. */
    @Nullable
    public static class_3222 speakingTo(class_1297 target) {
        if (openDialogues.isEmpty()) return null;

        UUID id = target.method_5667();
        for (Map.Entry<UUID, Session> open : openDialogues.entrySet()) {
            if (!id.equals(open.getValue().target())) continue;

            // Players are looked up in the target's level, so one in another level is not
            // returned.
            class_1657 listener = target.method_37908().method_18470(open.getKey());
            if (listener instanceof class_3222 speaking) return speaking;
        }

        return null;
    }

    @Nullable
    private static class_1297 resolveTarget(class_3222 player, @Nullable UUID target) {
        if (target == null) return null;
        // Unless the player's level is a class_3218, no target is found.
        return player.method_37908() instanceof class_3218 level ? level.method_14190(target) : null;
    }

    public static boolean hasCompleted(class_3222 player, class_2960 id) {
        // COMPLETED is assigned only in init, so init must run before this is called.
        return COMPLETED.get(player).contains(id);
    }

    /**
     * Records that the player has been through this dialogue, returning whether this is the
     * first time.
     */
    private static boolean markCompleted(class_3222 player, class_2960 id) {
        // A copy is made and a fresh unmodifiable set is stored, rather than changing the stored
        // set in place.
        var completed = new HashSet<>(COMPLETED.get(player));
        // Already completed: nothing is written and false is returned.
        if (!completed.add(id)) return false;
        COMPLETED.set(player, Set.copyOf(completed));
        return true;
    }
}
