// The stand-in game's launcher: loads game and mod classes child-first, passing each through Mixin.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.spongepowered.asm.mixin.MixinEnvironment;

final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    /**
     * The game's class name prefixes; these and the mods' own classes are loaded (and transformed) here. GLFW is
     * loaded here too, so client mixins into it apply (its natives are reached through LWJGL's parent-loaded core).
     */
    static final List<String> GAME_PREFIXES =
            List.of("net.minecraft.", "net.fabricmc.", "com.mojang.", "standin.game.", "net.neoforged.", "org.lwjgl.glfw.");
    private static final String SYNTHETIC = "org.spongepowered.asm.synthetic.";

    private final MixinHost mixin;
    private final List<Path> modRoots;

    GameClassLoader(ClassLoader parent, MixinHost mixin, List<Path> modRoots) {
        super("standin-game", parent);
        this.mixin = mixin;
        this.modRoots = modRoots;
    }

    boolean isGameClass(String name) {
        for (String prefix : GAME_PREFIXES) if (name.startsWith(prefix)) return true;
        if (name.startsWith("java.") || name.startsWith("standin.launch.")) return false;
        String file = name.replace('.', '/') + ".class";
        return modRoots.stream().anyMatch(root -> Files.exists(root.resolve(file)));
    }

    /** The class file bytes for a binary name, read from the given loader's resources; null if absent. */
    static byte[] readClass(ClassLoader from, String name) {
        URL url = from.getResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException("reading " + url, e);
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean game = isGameClass(name);
        if (!game && !name.startsWith(SYNTHETIC)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                if (game) {
                    bytes = readClass(getParent(), name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = mixin.transformer().transformClassBytes(name, name, bytes);
                } else {
                    bytes = mixin.transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                }
                int dot = name.lastIndexOf('.');
                if (dot > 0) {
                    String pkg = name.substring(0, dot);
                    if (getDefinedPackage(pkg) == null) {
                        try {
                            definePackage(pkg, null, null, null, null, null, null, null);
                        } catch (IllegalArgumentException raced) {
                            // defined by another thread meanwhile
                        }
                    }
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
