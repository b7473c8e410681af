// Stand-in for Minecraft's ResourceKey (intermediary class_5321): only the members this mod calls; not the game.
package net.minecraft;

public class class_5321<T> {
}
