// Stand-in for Minecraft's Minecraft (intermediary class_310): only the members this mod calls; not the game.
package net.minecraft;

public class class_310 {
}
