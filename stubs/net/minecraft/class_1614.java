// Stand-in for Minecraft's Silverfish (intermediary class_1614): only the members this mod calls; not the game.
package net.minecraft;

public class class_1614 extends class_1308 implements class_1569 {
}
