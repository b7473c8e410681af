// Stand-in for Minecraft's Snowball (intermediary class_1680): only the members this mod calls; not the game.
package net.minecraft;

public class class_1680 extends class_1676 {
}
