// Stand-in for Minecraft's IntTag (intermediary class_2497): only the members this mod calls; not the game.
package net.minecraft;

public class class_2497 {
}
