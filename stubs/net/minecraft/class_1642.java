// Stand-in for Minecraft's Zombie (intermediary class_1642): only the members this mod calls; not the game.
package net.minecraft;

public class class_1642 extends class_1308 implements class_1569 {
}
