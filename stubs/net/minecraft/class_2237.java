// Stand-in for Minecraft's BaseEntityBlock (intermediary class_2237): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_2237 extends class_2248 {
}
