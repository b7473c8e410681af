// Stand-in for Minecraft's AbstractClientPlayer (intermediary class_742): only the members this mod calls; not the game.
package net.minecraft;

public class class_742 extends class_1657 {
}
