// Stand-in for Minecraft's ParticleOptions (intermediary class_2394): only the members this mod calls; not the game.
package net.minecraft;

/** What a level is asked to show as particles; particles do nothing here. */
public interface class_2394 {
}
