// Stand-in for Minecraft's WorldChunk (intermediary class_2818): a loaded chunk and the structures that start in it (the village starts at chunk 0,0).
package net.minecraft;

import java.util.Map;

public class class_2818 {
    private final class_1923 pos;

    public class_2818(class_1923 pos) { this.pos = pos; }

    public class_1923 pos() { return pos; }

    /** The structures starting in this chunk, and where. */
    public Map<class_3195, class_2338> method_12016() {
        return pos.field_9181 == 0 && pos.field_9180 == 0 ? Map.of(class_3195.VILLAGE_PLAINS, new class_2338(0, 64, 0)) : Map.of();
    }
}
