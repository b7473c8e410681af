// Stand-in for Architectury API's ClientTickEvent: before and after each client tick, fired by the stand-in client; not the library.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_310;

public interface ClientTickEvent<T> {
    Event<Client> CLIENT_PRE = EventFactory.of(Client.class);
    Event<Client> CLIENT_POST = EventFactory.of(Client.class);

    void tick(T instance);

    interface Client extends ClientTickEvent<class_310> {
    }
}
