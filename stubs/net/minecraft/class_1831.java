// Stand-in for Minecraft's TieredItem (intermediary class_1831): only the members this mod calls; not the game.
package net.minecraft;

public class class_1831 extends class_1792 {
}
