// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103): only the members this mod calls; not the game.
package net.minecraft;

public class class_8103 {
}
