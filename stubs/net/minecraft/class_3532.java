// Stand-in for Minecraft's Mth (intermediary class_3532): only the members this mod calls; not the game.
package net.minecraft;

public class class_3532 {
}
