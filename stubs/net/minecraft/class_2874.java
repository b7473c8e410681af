// Stand-in for Minecraft's DimensionType (intermediary class_2874): only the members this mod calls; not the game.
package net.minecraft;

public class class_2874 {
}
