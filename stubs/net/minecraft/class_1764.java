// Stand-in for Minecraft's CrossbowItem (intermediary class_1764): only the members this mod calls; not the game.
package net.minecraft;

public class class_1764 extends class_1811 {
}
