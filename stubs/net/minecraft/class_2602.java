// Stand-in for Minecraft's ClientGamePacketListener (intermediary class_2602): only the members this mod calls; not the game.
package net.minecraft;

/** What handles game packets on the client. */
public interface class_2602 {
}
