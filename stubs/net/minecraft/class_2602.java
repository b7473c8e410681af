// Stand-in for Minecraft's ClientGamePacketListener (intermediary class_2602): only the members this mod calls; not the game.
package net.minecraft;

public interface class_2602 {
}
