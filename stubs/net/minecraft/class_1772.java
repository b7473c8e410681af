// Stand-in for Minecraft's EnchantedBookItem (intermediary class_1772): only the members this mod calls; not the game.
package net.minecraft;

public class class_1772 extends class_1792 {
}
