// Stand-in for Minecraft's ServerLevel (intermediary class_3218): only the members this mod calls; not the game.
package net.minecraft;

public class class_3218 extends class_1937 implements class_5425 {
}
