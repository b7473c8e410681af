// Stand-in for Minecraft's DirectionProperty (intermediary class_2753): only the members this mod calls; not the game.
package net.minecraft;

public class class_2753 {
}
