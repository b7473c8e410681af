// Stand-in for Minecraft's ServerPlayer (intermediary class_3222): only the members this mod calls; not the game.
package net.minecraft;

public class class_3222 extends class_1657 {
}
