// Stand-in for Minecraft's Projectile (intermediary class_1676): only the members this mod calls; not the game.
package net.minecraft;

public class class_1676 extends class_1297 {
}
