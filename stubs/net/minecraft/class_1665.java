// Stand-in for Minecraft's AbstractArrow (intermediary class_1665): only the members this mod calls; not the game.
package net.minecraft;

public class class_1665 extends class_1676 {
}
