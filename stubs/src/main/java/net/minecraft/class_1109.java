// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound to play, with pitch and volume.
package net.minecraft;

public record class_1109(class_3414 sound, float pitch, float volume) {
    /** A sound not placed in the world (interface sounds). */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }

    /** master(sound, pitch): an interface sound at a quarter volume. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.comp_349(), pitch, 0.25f);
    }
}
