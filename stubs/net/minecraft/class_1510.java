// Stand-in for Minecraft's EnderDragon (intermediary class_1510): only the members this mod calls; not the game.
package net.minecraft;

public class class_1510 extends class_1308 implements class_1569 {
}
