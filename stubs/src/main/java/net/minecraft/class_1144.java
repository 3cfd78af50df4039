// Stand-in for Minecraft's SoundManager (intermediary class_1144): plays nothing, keeps a log of what was played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<String> played = new ArrayList<>();

    public void method_4873(class_1109 sound) {
        log(sound.sound(), sound.volume(), sound.pitch(), "");
    }

    void log(class_3414 sound, float volume, float pitch, String where) {
        played.add(String.format("%s volume %.2f pitch %.2f%s", sound.method_14833(), volume, pitch, where));
    }

    /** The sounds played since the last call, oldest first. */
    public List<String> takePlayed() {
        List<String> out = List.copyOf(played);
        played.clear();
        return out;
    }
}
