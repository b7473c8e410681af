// Stand-in for Architectury API's EventResult: pass, or interrupt with true/false; not the library.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, Boolean.TRUE);
    private static final EventResult FALSE = new EventResult(true, Boolean.FALSE);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return TRUE;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean isPresent() {
        return interrupts;
    }

    /** True when the event goes on: it passed, or it was interrupted with true. */
    public boolean isFalse() {
        return value == Boolean.FALSE;
    }

    public Boolean value() {
        return value;
    }
}
