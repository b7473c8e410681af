// Stand-in for Minecraft's ThrownPotion (intermediary class_1686): only the members this mod calls; not the game.
package net.minecraft;

public class class_1686 extends class_1676 {
}
