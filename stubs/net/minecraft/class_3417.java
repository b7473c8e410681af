// Stand-in for Minecraft's SoundEvents (intermediary class_3417): only the members this mod calls; not the game.
package net.minecraft;

public class class_3417 {
}
