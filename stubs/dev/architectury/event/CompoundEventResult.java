// Stand-in for Architectury API's CompoundEventResult: an EventResult carrying an object; not the library.
package dev.architectury.event;

/**
 * Offers only pass and the two interrupt factories; Architectury's class also has interruptDefault
 * and a general interrupt.
 */
public final class CompoundEventResult<T> {
    private final EventResult result;
    private final T object;

    private CompoundEventResult(EventResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> CompoundEventResult<T> pass() {
        return new CompoundEventResult<>(EventResult.pass(), null);
    }

    public static <T> CompoundEventResult<T> interruptTrue(T object) {
        return new CompoundEventResult<>(EventResult.interruptTrue(), object);
    }

    public static <T> CompoundEventResult<T> interruptFalse(T object) {
        return new CompoundEventResult<>(EventResult.interruptFalse(), object);
    }

    public boolean isPresent() {
        return result.isPresent();
    }

    public EventResult result() {
        return result;
    }

    public T object() {
        return object;
    }
}
