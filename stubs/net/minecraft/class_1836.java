// Stand-in for Minecraft's TooltipFlag (intermediary class_1836): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1836 {
}
