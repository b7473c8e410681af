// Stand-in for Minecraft's InteractionResultHolder (intermediary class_1271): only the members this mod calls; not the game.
package net.minecraft;

public class class_1271<T> {
}
