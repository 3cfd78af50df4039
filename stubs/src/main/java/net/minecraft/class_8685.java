// Stand-in for Minecraft's SkinTextures (intermediary class_8685): a player's skin texture, cape, elytra and arm model.
package net.minecraft;

public record class_8685(class_2960 comp_1626, String textureUrl, class_2960 comp_1627, class_2960 comp_1628,
                         class_7920 comp_1629, boolean comp_1630) {
    /** Model: slim or wide arms. */
    public enum class_7920 {
        field_41122, // slim
        field_41123  // wide
    }
}
