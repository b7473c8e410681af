// Stand-in for Minecraft's OwnableEntity (intermediary class_6025): only the members this mod calls; not the game.
package net.minecraft;

public interface class_6025 {
}
