// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): only the members this mod calls; not the game.
package net.minecraft;

public class class_2398 {
}
