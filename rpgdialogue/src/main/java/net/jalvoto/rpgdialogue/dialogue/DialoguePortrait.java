package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3542;
import net.minecraft.class_7923;

/**
 * Which live mob a speaker's portrait is of, and how it is turned to meet the
 * player.
 *
 * @param entity   the mob to paint, or empty for none given
 * @param framing  how much of it is in frame
 * @param scale    overrides the framing's scale when present
 * @param bodyYaw  which way the body faces
 * @param offsetX  horizontal nudge, for a mob whose body is not centered
 *                 on its origin
 * @param offsetY  likewise, upwards
 */
public record DialoguePortrait(
        Optional<class_1299<?>> entity,
        Framing framing,
        Optional<Float> scale,
        float bodyYaw,
        float headYaw,
        float tilt,
        float offsetX,
        float offsetY
) {

    /** How much of the body is drawn at all. */
    public enum Framing implements class_3542 {
        /** Head and forequarters. */
        FACE("face", 72F, 0f, 0f),
        /** The whole body, for a mob small enough to fit. */
        FULL("full", 31F, -0.086f, -0.066f);

        public static final Codec<Framing> CODEC =
                class_3542.method_28140(Framing::values);

        Framing(String name, float scale, float offsetX, float offsetY) {
            this.name = name;
            this.scale = scale;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public float scale() {
            return scale;
        }

        public float offsetX() {
            return offsetX;
        }

        public float offsetY() {
            return offsetY;
        }

        /** How far up the model is brought to before scaling it to fit. */
        public float anchor(class_1309 entity) {
            return switch (this) {
                // FACE uses method_5751 directly, without the nudge FULL adds.
                case FACE -> entity.method_5751();
                // The middle of the body, nudged up a little with the
                // entity's scale.
                case FULL -> entity.method_17682() / 2f
                        + 0.0625f * entity.method_55693();
            };
        }

        private final String name;
        private final float scale;
        private final float offsetX;
        private final float offsetY;

        @Override
        public String method_15434() {
            return name;
        }
    }

    /** Angled away so the face is not seen flatly from the front. */
    private static final float BODY_YAW = -32F;
    /** Small: enough to look towards the player, not enough to lose the chin. */
    private static final float HEAD_YAW = 15F;
    private static final float TILT = -11F;

    /**
     * Built with of, so it has no entity, no scale override, and FACE's offsets of 0 and 0.
     */
    public static final DialoguePortrait LIVE = of(Framing.FACE);

    /** A portrait with the default angles and this framing's offsets. */
    public static DialoguePortrait of(Framing framing) {
        // An empty scale means the framing's own scale applies.
        return new DialoguePortrait(Optional.empty(), framing, Optional.empty(),
                BODY_YAW, HEAD_YAW, TILT, framing.offsetX(), framing.offsetY());
    }

    /**
     * A file that gives "full" and no offsets decodes to -0.086 and -0.066. Encoding always writes
     * both offsets, so a file written back keeps those numbers even if the framing's offsets later
     * change.
     */
    public static final Codec<DialoguePortrait> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_7923.field_41177.method_39673()
                    .optionalFieldOf("entity").forGetter(DialoguePortrait::entity),
            Framing.CODEC.optionalFieldOf("framing", Framing.FACE)
                    .forGetter(DialoguePortrait::framing),
            Codec.FLOAT.optionalFieldOf("scale").forGetter(DialoguePortrait::scale),
            Codec.FLOAT.optionalFieldOf("body_yaw", BODY_YAW)
                    .forGetter(DialoguePortrait::bodyYaw),
            Codec.FLOAT.optionalFieldOf("head_yaw", HEAD_YAW)
                    .forGetter(DialoguePortrait::headYaw),
            Codec.FLOAT.optionalFieldOf("tilt", TILT).forGetter(DialoguePortrait::tilt),
            // Left out of a file, the offsets follow the framing.
            Codec.FLOAT.optionalFieldOf("offset_x").forGetter(o -> Optional.of(o.offsetX())),
            Codec.FLOAT.optionalFieldOf("offset_y").forGetter(o -> Optional.of(o.offsetY()))
    ).apply(i, (entity, framing, scale, bodyYaw, headYaw, tilt, offsetX, offsetY) ->
            new DialoguePortrait(entity, framing, scale, bodyYaw, headYaw, tilt,
                    offsetX.orElse(framing.offsetX()), offsetY.orElse(framing.offsetY()))));
}
