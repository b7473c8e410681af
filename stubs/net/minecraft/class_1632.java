// Stand-in for Minecraft's Vindicator (intermediary class_1632): only the members this mod calls; not the game.
package net.minecraft;

public class class_1632 extends class_1308 implements class_1569 {
}
