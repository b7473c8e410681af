// Stand-in for Minecraft's Vec3i (intermediary class_2382): only the members this mod calls; not the game.
package net.minecraft;

public class class_2382 {
}
