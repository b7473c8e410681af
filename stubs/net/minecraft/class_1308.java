// Stand-in for Minecraft's Mob (intermediary class_1308): only the members this mod calls; not the game.
package net.minecraft;

public class class_1308 extends class_1309 {
}
