// Stand-in for Minecraft's Blocks (intermediary class_2246): only the members this mod calls; not the game.
package net.minecraft;

public class class_2246 {
}
