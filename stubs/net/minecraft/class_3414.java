// Stand-in for Minecraft's SoundEvent (intermediary class_3414): only the members this mod calls; not the game.
package net.minecraft;

/** A sound that can be played; playing does nothing here. */
public class class_3414 {
}
