// Stand-in for Minecraft's ChunkStatus (intermediary class_2806): only the members this mod calls; not the game.
package net.minecraft;

public class class_2806 {
}
