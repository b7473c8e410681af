// Stand-in for Minecraft's PotionUtils (intermediary class_1844): only the members this mod calls; not the game.
package net.minecraft;

public class class_1844 {
}
