// Stand-in for Minecraft's LivingEntity (intermediary class_1309): only the members this mod calls; not the game.
package net.minecraft;

public class class_1309 extends class_1297 {
}
