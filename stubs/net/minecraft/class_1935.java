// Stand-in for Minecraft's ItemLike (intermediary class_1935): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1935 {
}
