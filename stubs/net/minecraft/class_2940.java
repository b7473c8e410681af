// Stand-in for Minecraft's EntityDataAccessor (intermediary class_2940): only the members this mod calls; not the game.
package net.minecraft;

public class class_2940<T> {
}
