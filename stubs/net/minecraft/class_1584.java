// Stand-in for Minecraft's Ravager (intermediary class_1584): only the members this mod calls; not the game.
package net.minecraft;

public class class_1584 extends class_1308 implements class_1569 {
}
