// Stand-in for Minecraft's Packet (intermediary class_2596): only the members this mod calls; not the game.
package net.minecraft;

/** A game packet for a listener of type T. */
public interface class_2596<T> {
}
