// Stand-in for Minecraft's Ingredient (intermediary class_1856): only the members this mod calls; not the game.
package net.minecraft;

public class class_1856 {
}
