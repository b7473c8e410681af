// Stand-in for Minecraft's AbstractContainerMenu (intermediary class_1703): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_1703 {
}
