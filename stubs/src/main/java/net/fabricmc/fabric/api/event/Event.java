// Stand-in for Fabric API's Event: listeners registered in order; invoker() calls every one of them.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private volatile T invoker;

    public Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.invoker = invokerFactory.apply(array());
    }

    @SuppressWarnings("unchecked")
    private T[] array() {
        return listeners.toArray((T[]) Array.newInstance(type, 0));
    }

    /** The one callback that calls every registered listener. */
    public final T invoker() {
        return invoker;
    }

    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("Tried to register a null listener");
        listeners.add(listener);
        invoker = invokerFactory.apply(array());
    }

    /** Host: how many listeners are registered. */
    public synchronized int listenerCount() {
        return listeners.size();
    }
}
