// Stand-in for Minecraft's SwordItem (intermediary class_1829): only the members this mod calls; not the game.
package net.minecraft;

public class class_1829 extends class_1831 {
}
