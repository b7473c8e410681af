// Stand-in for Minecraft's Enchantments (intermediary class_1893): only the members this mod calls; not the game.
package net.minecraft;

public class class_1893 {
}
