// Stand-in for Minecraft's MobEffectCategory (intermediary class_4081): only the members this mod calls; not the game.
package net.minecraft;

public enum class_4081 {
}
