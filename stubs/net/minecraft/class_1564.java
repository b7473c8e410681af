// Stand-in for Minecraft's Evoker (intermediary class_1564): only the members this mod calls; not the game.
package net.minecraft;

public class class_1564 extends class_1308 implements class_1569 {
}
