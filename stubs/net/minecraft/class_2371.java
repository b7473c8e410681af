// Stand-in for Minecraft's NonNullList (intermediary class_2371): only the members this mod calls; not the game.
package net.minecraft;

public class class_2371<E> extends java.util.AbstractList<E> {
}
