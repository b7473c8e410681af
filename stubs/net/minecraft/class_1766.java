// Stand-in for Minecraft's DiggerItem (intermediary class_1766): only the members this mod calls; not the game.
package net.minecraft;

public class class_1766 extends class_1831 {
}
