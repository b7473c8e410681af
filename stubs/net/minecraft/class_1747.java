// Stand-in for Minecraft's BlockItem (intermediary class_1747): only the members this mod calls; not the game.
package net.minecraft;

public class class_1747 extends class_1792 {
}
