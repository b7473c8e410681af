// Stand-in for Minecraft's StringTag (intermediary class_2519): only the members this mod calls; not the game.
package net.minecraft;

public class class_2519 {
}
