// Stand-in for Minecraft's SimpleParticleType (intermediary class_2400): only the members this mod calls; not the game.
package net.minecraft;

/** A particle type without options, itself usable as the options of a particle. */
public class class_2400 implements class_2394 {
}
