// Stand-in for Minecraft's EnchantmentInstance (intermediary class_1889): only the members this mod calls; not the game.
package net.minecraft;

public class class_1889 {
}
