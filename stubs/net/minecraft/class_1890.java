// Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890): only the members this mod calls; not the game.
package net.minecraft;

public class class_1890 {
}
