// Stand-in for Minecraft's MobEffectInstance (intermediary class_1293): only the members this mod calls; not the game.
package net.minecraft;

public class class_1293 {
}
