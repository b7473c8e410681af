// Stand-in for Minecraft's MapColor (intermediary class_3620): only the members this mod calls; not the game.
package net.minecraft;

public class class_3620 {
}
