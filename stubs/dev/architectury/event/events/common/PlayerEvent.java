// Stand-in for Architectury API's PlayerEvent: join, quit, respawn, clone and dimension change; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Five of Architectury's player events; the library declares many more, among them crafting,
 * smelting, advancement and item pickup.
 */
public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.of(PlayerJoin.class);
    Event<PlayerQuit> PLAYER_QUIT = EventFactory.of(PlayerQuit.class);
    Event<PlayerRespawn> PLAYER_RESPAWN = EventFactory.of(PlayerRespawn.class);
    Event<PlayerClone> PLAYER_CLONE = EventFactory.of(PlayerClone.class);
    Event<ChangeDimension> CHANGE_DIMENSION = EventFactory.of(ChangeDimension.class);

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface PlayerQuit {
        void quit(class_3222 player);
    }

    interface PlayerRespawn {
        void respawn(class_3222 newPlayer, boolean conqueredEnd);
    }

    interface PlayerClone {
        void clone(class_3222 oldPlayer, class_3222 newPlayer, boolean wonGame);
    }

    interface ChangeDimension {
        void change(class_3222 player, class_5321<class_1937> oldLevel, class_5321<class_1937> newLevel);
    }
}
