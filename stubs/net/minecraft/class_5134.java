// Stand-in for Minecraft's Attributes (intermediary class_5134): only the members this mod calls; not the game.
package net.minecraft;

public class class_5134 {
}
