// Stand-in for Architectury API's ClientRawInputEvent: raw key and mouse-wheel input, fired by the stand-in client before anything else sees it; not the library.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_310;

public interface ClientRawInputEvent {
    /** Action: 1 press, 2 repeat, 0 release. An interrupting result consumes the key. */
    Event<KeyPressed> KEY_PRESSED = EventFactory.of(KeyPressed.class);
    /** An interrupting result consumes the scroll. */
    Event<MouseScrolled> MOUSE_SCROLLED = EventFactory.of(MouseScrolled.class);

    interface KeyPressed {
        EventResult keyPressed(class_310 client, int keyCode, int scanCode, int action, int modifiers);
    }

    interface MouseScrolled {
        EventResult mouseScrolled(class_310 client, double amount);
    }
}
