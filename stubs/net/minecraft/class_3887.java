// Stand-in for Minecraft's RenderLayer (intermediary class_3887): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
}
