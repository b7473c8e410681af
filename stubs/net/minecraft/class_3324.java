// Stand-in for Minecraft's PlayerList (intermediary class_3324): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The players on a server, in the order they joined. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayers */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(uuid) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
