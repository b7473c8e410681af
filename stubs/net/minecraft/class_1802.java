// Stand-in for Minecraft's Items (intermediary class_1802): only the members this mod calls; not the game.
package net.minecraft;

public class class_1802 {
}
