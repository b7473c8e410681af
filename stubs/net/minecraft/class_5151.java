// Stand-in for Minecraft's Equipable (intermediary class_5151): only the members this mod calls; not the game.
package net.minecraft;

public interface class_5151 {
}
