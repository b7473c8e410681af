// Stand-in for Minecraft's Container (intermediary class_1263): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1263 {
}
