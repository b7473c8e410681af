// Stand-in for Minecraft's EntityModel (intermediary class_583): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
}
