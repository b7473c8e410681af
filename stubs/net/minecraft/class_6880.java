// Stand-in for Minecraft's Holder (intermediary class_6880): only the members this mod calls; not the game.
package net.minecraft;

public interface class_6880<T> {
}
