package net.jalvoto.rpgdialogue.platform;

import java.util.ServiceLoader;

import net.jalvoto.rpgdialogue.RpgDialogue;
import net.jalvoto.rpgdialogue.platform.services.IAttachmentHelper;
import net.jalvoto.rpgdialogue.platform.services.INetworkHelper;
import net.jalvoto.rpgdialogue.platform.services.IRegistryHelper;

/**
 * Service accessor of the mod. Each implementation is discovered via
 * {@link ServiceLoader}, i.e. one implementation per loader module.
 */
public final class Services {
	/** Persistent entity attachments. */
	public static final IAttachmentHelper ATTACHMENTS = load(IAttachmentHelper.class);

	/** Sending of protocol payloads (server side). */
	public static final INetworkHelper NETWORK = load(INetworkHelper.class);

	/** Registrations. */
	public static final IRegistryHelper REGISTRY = load(IRegistryHelper.class);

	/**
	 * Each field calls this during class initialization. A missing implementation throws here, so
	 * Services fails to load and every later access fails too.
	 */
	private static <T> T load(Class<T> service) {
		// findFirst keeps only the first implementation found; any others on the classpath are
		// ignored.
		T loaded = ServiceLoader.load(service)
			.findFirst()
			.orElseThrow(() -> new NullPointerException(
				"No implementation of " + service.getName() + " on this loader"));
		RpgDialogue.LOGGER.debug("Loaded {} for {}", loaded, service);
		return loaded;
	}

	private Services() {
	}
}
