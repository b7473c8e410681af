// Stand-in for Minecraft's GameRules (intermediary class_1928): only the members this mod calls; not the game.
package net.minecraft;

public class class_1928 {
}
