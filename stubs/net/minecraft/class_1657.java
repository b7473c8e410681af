// Stand-in for Minecraft's Player (intermediary class_1657): only the members this mod calls; not the game.
package net.minecraft;

public class class_1657 extends class_1309 {
}
