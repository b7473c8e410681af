// Stand-in for Minecraft's TamableAnimal (intermediary class_1321): only the members this mod calls; not the game.
package net.minecraft;

public class class_1321 extends class_1308 implements class_6025 {
}
