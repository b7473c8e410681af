// Stand-in for Minecraft's ClampedItemPropertyFunction (intermediary class_6395): only the members this mod calls; not the game.
package net.minecraft;

public interface class_6395 {
}
