// Stand-in for Minecraft's ThrownTrident (intermediary class_1685): only the members this mod calls; not the game.
package net.minecraft;

public class class_1685 extends class_1665 {
}
