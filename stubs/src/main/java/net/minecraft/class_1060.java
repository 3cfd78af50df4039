// Stand-in for Minecraft's TextureManager (intermediary class_1060): the textures registered by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    /** registerTexture. */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
        texture.registered(id);
    }

    public Map<class_2960, class_1044> textures() { return textures; }
}
