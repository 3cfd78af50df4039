// Stand-in for Minecraft's PlayerSkinTexture (intermediary class_1046): a skin read from its cache file, else downloaded.
// The stand-in game never goes online: a skin not in the cache stays downloading.
package net.minecraft;

import java.io.File;

public class class_1046 extends class_1044 {
    private final File cacheFile;
    private final String url;
    private final Runnable loadedCallback;

    public class_1046(File cacheFile, String url, class_2960 fallbackSkin, boolean convertLegacy, Runnable loadedCallback) {
        this.cacheFile = cacheFile;
        this.url = url;
        this.loadedCallback = loadedCallback;
    }

    @Override
    void registered(class_2960 id) {
        if (cacheFile != null && cacheFile.isFile() && loadedCallback != null) loadedCallback.run();
    }

    public String url() { return url; }
}
