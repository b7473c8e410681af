// Stand-in for Minecraft's CombatRules (intermediary class_1280): only the members this mod calls; not the game.
package net.minecraft;

public class class_1280 {
}
