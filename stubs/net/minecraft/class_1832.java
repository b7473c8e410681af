// Stand-in for Minecraft's Tier (intermediary class_1832): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1832 {
}
