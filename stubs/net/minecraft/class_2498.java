// Stand-in for Minecraft's SoundType (intermediary class_2498): only the members this mod calls; not the game.
package net.minecraft;

public class class_2498 {
}
