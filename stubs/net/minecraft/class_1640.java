// Stand-in for Minecraft's Witch (intermediary class_1640): only the members this mod calls; not the game.
package net.minecraft;

public class class_1640 extends class_1308 implements class_1569, class_1603 {
}
