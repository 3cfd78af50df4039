// Stand-in for Minecraft's Raid (intermediary class_3765): a wave of raiders against the village, over when they are all dead.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3765 {
    private static final int REACH = 96;

    private final class_2338 center;
    private final List<class_1297> raiders = new ArrayList<>();

    private class_3765(class_2338 center) { this.center = center; }

    /** Starts a raid on the village at {@code center}: two pillagers and a vindicator come from the east. */
    static class_3765 start(class_3218 level, class_2338 center) {
        class_3765 raid = new class_3765(center);
        List<class_1299<class_1588>> wave = List.of(class_1299.PILLAGER, class_1299.PILLAGER, class_1299.VINDICATOR);
        for (int i = 0; i < wave.size(); i++) {
            class_1588 raider = wave.get(i).method_5883(level);
            raider.refreshPositionAndAngles(center.x() + 40.5, center.y(), center.z() + 2.0 * i + 0.5, 90, 0);
            level.method_8649(raider);
            raid.raiders.add(raider);
        }
        return raid;
    }

    /** Whether the raid is on (it has raiders still alive). */
    public boolean method_16504() { return raiders.stream().anyMatch(class_1297::method_5805); }

    boolean covers(class_2338 pos) { return pos.method_10262(center) <= (double) REACH * REACH; }

    /** False once it is over. */
    boolean tick() { return method_16504(); }
}
