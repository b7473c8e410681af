// Stand-in for Minecraft's BlockPlaceContext (intermediary class_1750): only the members this mod calls; not the game.
package net.minecraft;

public class class_1750 {
}
