// Stand-in for Minecraft's Vex (intermediary class_1634): only the members this mod calls; not the game.
package net.minecraft;

public class class_1634 extends class_1308 implements class_1569 {
}
