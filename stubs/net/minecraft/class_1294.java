// Stand-in for Minecraft's MobEffects (intermediary class_1294): only the members this mod calls; not the game.
package net.minecraft;

public class class_1294 {
}
