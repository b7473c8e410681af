// Stand-in for Minecraft's BowItem (intermediary class_1753): only the members this mod calls; not the game.
package net.minecraft;

public class class_1753 extends class_1811 {
}
