package net.jalvoto.rpgdialogue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A hook that other mods listen on. Listeners are registered during mod init and called in the
 * order they registered; every one is called, and none can cancel the others.
 */
public final class Event<T> {

	private final List<T> listeners = new CopyOnWriteArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	/** Calls each listener in turn; callers gather answers themselves. */
	public void fire(Consumer<? super T> each) {
		for (T listener : listeners) {
			each.accept(listener);
		}
	}
}
