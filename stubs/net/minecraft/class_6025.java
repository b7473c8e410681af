// Stand-in for Minecraft's OwnableEntity (intermediary class_6025): only the members this mod calls; not the game.
package net.minecraft;

import java.util.UUID;

public interface class_6025 {
    /** getOwnerUUID, or null */
    UUID method_6139();
}
