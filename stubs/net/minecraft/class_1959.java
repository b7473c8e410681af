// Stand-in for Minecraft's Biome (intermediary class_1959): only the members this mod calls; not the game.
package net.minecraft;

/** A biome; the stand-in keeps nothing of it but its key (see {@link class_1937#method_23753}). */
public class class_1959 {
}
