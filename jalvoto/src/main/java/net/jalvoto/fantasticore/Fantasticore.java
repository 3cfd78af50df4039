package net.jalvoto.fantasticore;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;
import net.jalvoto.fantasticore.eye.EyeFlight;
import net.jalvoto.fantasticore.origin.OriginPerks;
import net.jalvoto.fantasticore.rite.PortalRite;
import net.jalvoto.fantasticore.world.Floaters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Fantasticore {
	public static final String MOD_ID = "fantasticore";

	/** The data pack and sound pack names. */
	public static final String PACK = "fantasy_mc";
	public static final String SOUNDPACK = "skyrim_soundpack";

	public static final Logger LOGGER = LoggerFactory.getLogger("Fantasticore");

	/** Which mod loader we are running under. */
	public static final String LOADER = neoforge() ? "neoforge" : "fabric";

	/**
	 * Pairs MOD_ID with the path, so id("eye") is built from "fantasticore" and "eye".
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	/**
	 * One server tick for every system at once.
	 */
	public static void tick(MinecraftServer server) {
		EyeFlight.tick(server);
		PortalRite.tick(server);
		OriginPerks.tick(server);
	}

	/** Everything lets go when the server stops. */
	public static void stopping(MinecraftServer server) {
		EyeFlight.finishAll(server);
		PortalRite.clear();
		Floaters.clear(server);
	}

	private static boolean neoforge() {
		try {
			// Passing false finds the class without initialising it, so this only tests that it is
			// present; a loader without it counts as fabric.
			Class.forName("net.neoforged.fml.loading.FMLLoader", false, Fantasticore.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException none) {
			return false;
		}
	}

	private Fantasticore() {
	}
}
