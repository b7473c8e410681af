// Stand-in for Minecraft's HoeItem (intermediary class_1794): only the members this mod calls; not the game.
package net.minecraft;

public class class_1794 extends class_1766 {
}
