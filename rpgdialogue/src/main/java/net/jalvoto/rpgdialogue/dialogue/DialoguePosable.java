package net.jalvoto.rpgdialogue.dialogue;

/**
 * An entity a dialogue can make hold still and look toward a player.
 */
public interface DialoguePosable {

    /** Start acting as though somebody were talking to this entity. */
    void prepareForDialogue();

    /** Undo {@link #prepareForDialogue()}, letting the entity wander again. */
    void releaseFromDialogue();
}
