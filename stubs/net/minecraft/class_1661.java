// Stand-in for Minecraft's Inventory (intermediary class_1661): only the members this mod calls; not the game.
package net.minecraft;

public class class_1661 implements class_1263 {
}
