// Stand-in for Minecraft's GameRenderer (intermediary class_757): only the members this mod calls; not the game.
package net.minecraft;

public class class_757 {
}
