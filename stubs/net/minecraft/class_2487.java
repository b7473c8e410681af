// Stand-in for Minecraft's CompoundTag (intermediary class_2487): only the members this mod calls; not the game.
package net.minecraft;

public class class_2487 {
}
