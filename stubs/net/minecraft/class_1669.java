// Stand-in for Minecraft's EvokerFangs (intermediary class_1669): only the members this mod calls; not the game.
package net.minecraft;

public class class_1669 extends class_1297 {
}
