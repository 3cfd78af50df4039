// The stand-in game's launcher: the Mixin service (class and bytecode provider for the game class loader).
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Serves Mixin as its service and as its class, bytecode and class-tracking provider in one
 * object. findClass loads through the static loader once the launcher sets it, and through this
 * class's own loader before that, while getClassNode always reads bytes from this class's own
 * loader. offer keeps the transformer from Mixin's factory, and transformer() throws until then.
 * Only registered names get "INVALID" restrictions, others get an empty string; no transformer
 * provider or audit trail is given (null).
 */
public final class MixinHost extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker {

    /** The loader game classes are found through; the launcher sets it before each start. */
    static volatile GameClassLoader loader;

    private volatile IMixinTransformer transformer;
    private final Set<String> invalid = new HashSet<>();

    IMixinTransformer transformer() {
        if (transformer == null) throw new IllegalStateException("Mixin has not handed over its transformer");
        return transformer;
    }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
        super.offer(internal);
    }

    @Override
    public String getName() {
        return "Stand-in game";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_8;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_25;
    }

    @Override
    protected ILogger createLogger(String name) {
        return new MixinLog(name);
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return parent().getResourceAsStream(name);
    }

    private static ClassLoader parent() {
        return MixinHost.class.getClassLoader();
    }

    private static ClassLoader gameLoader() {
        GameClassLoader l = loader;
        return l != null ? l : parent();
    }

    // IClassProvider

    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, gameLoader());
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, gameLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, parent());
    }

    // IClassBytecodeProvider: the same bytes the game class loader defines from.

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        byte[] bytes = GameClassLoader.readClass(parent(), name.replace('/', '.'));
        if (bytes == null) throw new ClassNotFoundException(name);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    // IClassTracker

    @Override
    public synchronized void registerInvalidClass(String name) {
        invalid.add(name);
    }

    @Override
    public boolean isClassLoaded(String name) {
        GameClassLoader l = loader;
        return l != null && l.isLoaded(name);
    }

    @Override
    public synchronized String getClassRestrictions(String name) {
        return invalid.contains(name) ? "INVALID" : "";
    }
}
