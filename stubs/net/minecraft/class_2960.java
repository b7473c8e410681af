// Stand-in for Minecraft's ResourceLocation (intermediary class_2960): only the members this mod calls; not the game.
package net.minecraft;

public class class_2960 {
}
