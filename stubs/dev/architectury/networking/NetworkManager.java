// Stand-in for Architectury API's NetworkManager: only the packet context handed to handlers; not the library.
package dev.architectury.networking;

import net.minecraft.class_1657;

public final class NetworkManager {
    private NetworkManager() {
    }

    /** What a packet handler gets: the player on the receiving side, and a way to run work on that side. */
    public interface PacketContext {
        /** On the server: the player who sent the packet. On the client: the client's own player. */
        class_1657 getPlayer();

        /** Runs the task on the receiving side's thread (here: at once). */
        void queue(Runnable task);
    }
}
