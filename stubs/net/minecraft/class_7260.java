// Stand-in for Minecraft's Warden (intermediary class_7260): only the members this mod calls; not the game.
package net.minecraft;

public class class_7260 extends class_1308 implements class_1569 {
}
