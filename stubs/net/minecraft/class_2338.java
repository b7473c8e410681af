// Stand-in for Minecraft's BlockPos (intermediary class_2338): only the members this mod calls; not the game.
package net.minecraft;

public class class_2338 extends class_2382 {
}
