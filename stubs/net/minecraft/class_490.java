// Stand-in for Minecraft's InventoryScreen (intermediary class_490): only the members this mod calls; not the game.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
}
