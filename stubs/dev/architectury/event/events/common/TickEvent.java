// Stand-in for Architectury API's TickEvent: the tick events this mod listens to, fired by the stand-in server; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

public interface TickEvent<T> {
    Event<ServerLevelTick> SERVER_LEVEL_POST = EventFactory.of(ServerLevelTick.class);
    Event<Player> PLAYER_POST = EventFactory.of(Player.class);

    void tick(T instance);

    interface ServerLevelTick extends TickEvent<class_3218> {
    }

    interface Player extends TickEvent<class_1657> {
    }
}
