// Stand-in for Minecraft's SoundSource (intermediary class_3419): only the members this mod calls; not the game.
package net.minecraft;

public enum class_3419 {
}
