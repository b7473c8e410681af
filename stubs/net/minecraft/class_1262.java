// Stand-in for Minecraft's ContainerHelper (intermediary class_1262): only the members this mod calls; not the game.
package net.minecraft;

public class class_1262 {
}
