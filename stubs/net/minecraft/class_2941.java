// Stand-in for Minecraft's EntityDataSerializer (intermediary class_2941): only the type of a synched value; not the game.
package net.minecraft;

/** Names the type of a synched entity value (see class_2943); nothing is serialized here. */
public interface class_2941<T> {
}
