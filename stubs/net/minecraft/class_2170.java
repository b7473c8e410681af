// Stand-in for Minecraft's Commands (intermediary class_2170): only the members this mod calls; not the game.
package net.minecraft;

public class class_2170 {
}
