// Stand-in for Minecraft's CreativeModeTab (intermediary class_1761): only the members this mod calls; not the game.
package net.minecraft;

public class class_1761 {
}
