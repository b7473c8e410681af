// Stand-in for Minecraft's WitherBoss (intermediary class_1528): only the members this mod calls; not the game.
package net.minecraft;

public class class_1528 extends class_1308 implements class_1569, class_1603 {
}
