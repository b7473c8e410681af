// Stand-in for Minecraft's WitherSkull (intermediary class_1687): only the members this mod calls; not the game.
package net.minecraft;

public class class_1687 extends class_1676 {
}
