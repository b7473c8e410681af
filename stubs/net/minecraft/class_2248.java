// Stand-in for Minecraft's Block (intermediary class_2248): only the members this mod calls; not the game.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
}
