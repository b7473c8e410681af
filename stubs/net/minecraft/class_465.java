// Stand-in for Minecraft's AbstractContainerScreen (intermediary class_465): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
}
