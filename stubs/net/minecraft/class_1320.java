// Stand-in for Minecraft's Attribute (intermediary class_1320): only the members this mod calls; not the game.
package net.minecraft;

public class class_1320 {
}
