package net.jalvoto.rpgerrands.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.jalvoto.rpgdialogue.client.FloatingText;
import net.jalvoto.rpgdialogue.client.WorldIcon;
import net.jalvoto.rpgdialogue.client.WorldText;
import net.jalvoto.rpgerrands.RpgErrands;
import net.jalvoto.rpgerrands.errand.ErrandState;
import net.jalvoto.rpgerrands.network.ErrandMarksPayload;

/**
 * draws a small mark above every NPC with an errand in play on them — one for an errand
 * offered, one for an errand running, one for an errand ready to hand in. Drawn in world
 * space on this client only.
 */
public final class ErrandMarkers {

    /** world units. */
    private static final float SIZE = 0.45F;

    /** world units above the top of the NPC's bounds. */
    private static final float LIFT = 0.55F;

    /** extra room other world text above a marked NPC makes for this mark. */
    private static final float ROOM = 0.28F;

    /** distance²(blocks) — 28 blocks. */
    private static final double SEEN_WITHIN_SQR = 28.0 * 28.0;

    /** radians per tick. */
    private static final float BOB_SPEED = 0.08F;

    /** blocks. */
    private static final float BOB_HEIGHT = 0.035F;

    /** untinted — the textures carry their own colour. */
    private static final int UNTINTED = 0xFFFFFFFF;

    private static final class_2960 ASKING_MARK = mark("errand_offered");
    private static final class_2960 OWED_MARK = mark("errand_running");
    private static final class_2960 READY_MARK = mark("errand_ready");

    /** who currently has a mark, and which kind. set by {@link #receive}. */
    private static final Map<Integer, ErrandState> marks = new HashMap<>();

    public static void register() {
        // world text above a marked NPC moves up to leave room for the mark.
        WorldText.CROWDING.register(entity ->
                marks.containsKey(entity.method_5628()) ? ROOM : 0.0F);
    }

    /** applies a sync, replacing everything previously shown. */
    public static void receive(ErrandMarksPayload payload) {
        // each sync is taken as the whole picture, so an NPC left out of it loses its mark.
        marks.clear();
        marks.putAll(payload.marks());
    }

    /** clears every mark. */
    public static void forget() {
        marks.clear();
    }

    /** draws one mark above each loaded NPC we know about that is close enough to matter. */
    public static void draw(class_4587 pose, class_4184 camera) {
        // With nothing marked, this returns before any client lookups, which otherwise run every
        // frame.
        if (marks.isEmpty() || pose == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_638 level = client.field_1687;
        if (level == null) {
            return;
        }
        // the fraction of a tick since the last one; used for both the bob and the position so
        // marks move smoothly between ticks.
        float partialTick = client.method_60646().method_60637(false);
        // ticks with the fraction added, so the bob phase advances continuously rather than in
        // steps.
        float now = level.method_8510() + partialTick;
        class_243 eye = camera.method_19326();
        class_4597.class_4598 buffers = client.method_22940().method_23000();

        for (Map.Entry<Integer, ErrandState> entry : marks.entrySet()) {
            // keys are entity ids on this client, so an NPC outside this client's loaded world is
            // simply skipped.
            class_1297 npc = level.method_8469(entry.getKey());
            if (npc == null) {
                continue; // not loaded on this client.
            }
            // squared distance, compared with SEEN_WITHIN_SQR (28 × 28 = 784) so no square root is
            // taken.
            double away = npc.method_5707(eye);
            if (away > SEEN_WITHIN_SQR) {
                continue;
            }
            ErrandState state = entry.getValue();
            int fade = FloatingText.thinnedByDistance(UNTINTED, away, SEEN_WITHIN_SQR);
            // the top byte is alpha; a mark faded to nothing is skipped rather than drawn
            // invisibly.
            if (fade >>> 24 == 0) {
                continue;
            }
            // the mark of a running errand is held still; the others bob.
            float bob = state == ErrandState.RUNNING
                    ? 0.0F : class_3532.method_15374(now * BOB_SPEED) * BOB_HEIGHT;
            // interpolated between last tick's and this tick's position, then made relative to the
            // camera eye, which is what the pose expects.
            double x = class_3532.method_16436(partialTick, npc.field_6038, npc.method_23317()) - eye.field_1352;
            double y = class_3532.method_16436(partialTick, npc.field_5971, npc.method_23318()) - eye.field_1351;
            double z = class_3532.method_16436(partialTick, npc.field_5989, npc.method_23321()) - eye.field_1350;

            // push and pop around each mark so one NPC's translation never carries into the next.
            pose.method_22903();
            pose.method_22904(x, y, z);
            // drawn at NPC height + LIFT + bob, lit by the light at the NPC's block position.
            WorldIcon.draw(pose, camera.method_23767(), markOf(state),
                    npc.method_17682() + LIFT + bob, SIZE, fade,
                    class_761.method_23794(level, npc.method_24515()), buffers);
            pose.method_22909();
        }
        // buffered draws are flushed once after all marks rather than per mark.
        buffers.method_22993();
    }

    private static class_2960 markOf(ErrandState state) {
        return switch (state) {
            case READY -> READY_MARK;
            case RUNNING -> OWED_MARK;
            // every state other than READY and RUNNING shows the offered mark.
            default -> ASKING_MARK;
        };
    }

    private static class_2960 mark(String name) {
        return RpgErrands.id("textures/marker/" + name + ".png");
    }

    private ErrandMarkers() {
    }
}
