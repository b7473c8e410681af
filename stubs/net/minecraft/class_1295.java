// Stand-in for Minecraft's AreaEffectCloud (intermediary class_1295): only the members this mod calls; not the game.
package net.minecraft;

public class class_1295 extends class_1297 {
}
