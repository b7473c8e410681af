// Stand-in for Minecraft's CreativeModeInventoryScreen (intermediary class_481): only the members this mod calls; not the game.
package net.minecraft;

public class class_481 extends class_465<class_1703> {
}
