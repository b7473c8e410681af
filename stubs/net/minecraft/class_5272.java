// Stand-in for Minecraft's ItemProperties (intermediary class_5272): only the members this mod calls; not the game.
package net.minecraft;

public class class_5272 {
}
