// Stand-in for Minecraft's ProjectileWeaponItem (intermediary class_1811): only the members this mod calls; not the game.
package net.minecraft;

public class class_1811 extends class_1792 {
}
