// Stand-in for Minecraft's SavedData (intermediary class_18): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_18 {
}
