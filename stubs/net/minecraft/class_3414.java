// Stand-in for Minecraft's SoundEvent (intermediary class_3414): only the members this mod calls; not the game.
package net.minecraft;

public class class_3414 {
}
