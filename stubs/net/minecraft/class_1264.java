// Stand-in for Minecraft's Containers (intermediary class_1264): only the members this mod calls; not the game.
package net.minecraft;

public class class_1264 {
}
