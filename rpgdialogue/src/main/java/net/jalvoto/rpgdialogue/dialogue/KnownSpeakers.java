package net.jalvoto.rpgdialogue.dialogue;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.network.DialogueNetwork;
import net.jalvoto.rpgdialogue.network.SpeakerKindsPayload;

/**
 * The kinds of entity this client has been told might speak, as the server
 * sends them; and, on the server, the sending of them.
 *
 * <p>Until something is received, nothing is known to speak.
 */
public final class KnownSpeakers {

    /**
     * The whole list is replaced and never edited, so readers always see one complete list.
     */
    private static List<Kind> known = List.of();


    /** Whether {@code entity} is of a kind that might speak. */
    public static boolean mightSpeak(class_1297 entity) {
        // With nothing received, no entity might speak.
        for (Kind kind : known) {
            if (kind.matches(entity)) {
                return true;
            }
        }
        return false;
    }


    public static void receive(SpeakerKindsPayload said) {
        // Spellings this client cannot read are skipped without error. An exact type the client
        // lacks is dropped, while its tag form still matches.
        known = said.kinds().stream()
                .map(Kind::of)
                .flatMap(Optional::stream)
                .toList();
        RpgDialogue.LOGGER.debug("Told about {} kind(s) of speaker", known.size());
    }


    /**
     * Goes back to the state before anything was received.
     */
    public static void forget() {
        known = List.of();
    }


    // Server side -------------------------------------------------------------

    /** Tells {@code player} which kinds might speak. */
    public static void sendTo(class_3222 player) {
        DialogueNetwork.sendTo(player, new SpeakerKindsPayload(spellings()));
    }


    /** Tells every player online which kinds might speak. */
    public static void sendToAll(MinecraftServer server) {
        // One payload is built and sent to every online player.
        SpeakerKindsPayload said = new SpeakerKindsPayload(spellings());
        for (class_3222 player : server.method_3760().method_14571()) {
            DialogueNetwork.sendTo(player, said);
        }
    }


    private static List<String> spellings() {
        return DialogueInteraction.bindings().kinds().stream()
                .map(Kind::written)
                .toList();
    }


    private KnownSpeakers() {
    }
}
