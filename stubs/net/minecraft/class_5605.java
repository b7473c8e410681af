// Stand-in for Minecraft's CubeDeformation (intermediary class_5605): only the members this mod calls; not the game.
package net.minecraft;

public class class_5605 {
}
