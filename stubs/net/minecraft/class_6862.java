// Stand-in for Minecraft's TagKey (intermediary class_6862): only the members this mod calls; not the game.
package net.minecraft;

public class class_6862<T> {
}
