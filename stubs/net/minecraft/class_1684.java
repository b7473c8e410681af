// Stand-in for Minecraft's ThrownEnderpearl (intermediary class_1684): only the members this mod calls; not the game.
package net.minecraft;

public class class_1684 extends class_1676 {
}
