// Stand-in for Minecraft's ItemStack (intermediary class_1799): only the members this mod calls; not the game.
package net.minecraft;

public class class_1799 {
}
