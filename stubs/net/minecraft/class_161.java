// Stand-in for Minecraft's Advancement (intermediary class_161): only the members this mod calls; not the game.
package net.minecraft;

public class class_161 {
}
