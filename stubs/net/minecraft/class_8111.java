// Stand-in for Minecraft's DamageTypes (intermediary class_8111): only the members this mod calls; not the game.
package net.minecraft;

public class class_8111 {
}
