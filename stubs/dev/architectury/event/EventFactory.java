// Stand-in for Architectury API's EventFactory: builds the invoker of an event through a proxy; not the library.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public final class EventFactory {
    private EventFactory() {
    }

    /**
     * Every listener is called in order. A listener returning an {@link EventResult} or a {@link CompoundEventResult}
     * that interrupts ends the loop and its result is returned; otherwise the pass result is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> Event<T> of(Class<T> type) {
        return new Event<>(listeners -> (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(listeners, args);
                    }
                    return invokeAll(listeners, method, args);
                }));
    }

    private static Object invokeAll(List<?> listeners, Method method, Object[] args) throws Throwable {
        for (Object listener : List.copyOf(listeners)) {
            Object result;
            try {
                result = method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof EventResult r && r.isPresent()) return r;
            if (result instanceof CompoundEventResult<?> r && r.isPresent()) return r;
        }
        if (method.getReturnType() == EventResult.class) return EventResult.pass();
        if (method.getReturnType() == CompoundEventResult.class) return CompoundEventResult.pass();
        return null;
    }
}
