// Stand-in for Architectury API's Event: listeners kept in order, an invoker that calls them; not the library.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls the listeners in order; for result events it stops at the first interrupting result. */
    public T invoker() {
        return invoker;
    }
}
