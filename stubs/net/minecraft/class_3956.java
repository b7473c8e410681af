// Stand-in for Minecraft's RecipeType (intermediary class_3956): only the members this mod calls; not the game.
package net.minecraft;

public interface class_3956<T> {
}
