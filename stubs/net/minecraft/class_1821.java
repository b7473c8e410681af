// Stand-in for Minecraft's ShovelItem (intermediary class_1821): only the members this mod calls; not the game.
package net.minecraft;

public class class_1821 extends class_1766 {
}
