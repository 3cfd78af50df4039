package net.jalvoto.rpgdialogue.dialogue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * The sounds a speaker makes as they talk.
 *
 * @param move   the sound played as the text advances
 * @param volume defaults to 0.55
 */
public record DialogueSounds(
        class_3414 move,
        float volume,
        float pitch
) {

    /**
     * move is required; volume defaults to 0.55 and pitch to 1.
     */
    public static final Codec<DialogueSounds> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_7923.field_41172.method_39673().fieldOf("move").forGetter(DialogueSounds::move),
            Codec.FLOAT.optionalFieldOf("volume", 0.55f).forGetter(DialogueSounds::volume),
            Codec.FLOAT.optionalFieldOf("pitch", 1f).forGetter(DialogueSounds::pitch)
    ).apply(i, DialogueSounds::new));
}
