// Stand-in for Minecraft's AxeItem (intermediary class_1743): only the members this mod calls; not the game.
package net.minecraft;

public class class_1743 extends class_1766 {
}
