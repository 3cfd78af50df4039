package net.jalvoto.fantasticore.client;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_2960;
import net.jalvoto.fantasticore.network.EyeEarnedPayload;
import net.jalvoto.fantasticore.network.EyesPayload;

import org.jetbrains.annotations.Nullable;

/** What the client knows about eyes: every eye, the ones earned, and those still to pop up. */
public final class ClientEyes {
	private static List<class_2960> eyes = List.of();

	private static final Set<class_2960> earned = new HashSet<>();

	/** Eyes earned since joining and not yet shown, oldest first. */
	private static final Queue<Earned> queued = new ArrayDeque<>();

	/** An earned eye, and how many the player had with it. */
	public record Earned(class_2960 eye, int count) {
	}

	private ClientEyes() {
	}

	/** The whole list, on join and after each reload: it replaces what was known. */
	public static void receive(EyesPayload payload) {
		eyes = List.copyOf(payload.eyes());
		earned.clear();
		earned.addAll(payload.earned());
	}

	public static void earned(EyeEarnedPayload payload) {
		earned.add(payload.eye());
		// The count is taken now, so eyes earned together each show their own.
		queued.add(new Earned(payload.eye(), earned.size()));
	}

	/** The next earned eye to show, null when none waits. */
	public static @Nullable Earned next() {
		return queued.poll();
	}

	public static int total() {
		return eyes.size();
	}

	/** Disconnected: nothing carries over to the next server. */
	public static void forget() {
		eyes = List.of();
		earned.clear();
		queued.clear();
	}
}
