// Stand-in for Minecraft's ItemArgument (intermediary class_2287): only the members this mod calls; not the game.
package net.minecraft;

public class class_2287 {
}
