// Stand-in for Minecraft's BlockState (intermediary class_2680): only the members this mod calls; not the game.
package net.minecraft;

public class class_2680 {
}
