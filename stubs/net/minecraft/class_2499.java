// Stand-in for Minecraft's ListTag (intermediary class_2499): only the members this mod calls; not the game.
package net.minecraft;

public class class_2499 {
}
