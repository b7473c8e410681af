// Stand-in for Minecraft's HorizontalDirectionalBlock (intermediary class_2383): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_2383 extends class_2248 {
}
