// Stand-in for Minecraft's Button (intermediary class_4185): only the members this mod calls; not the game.
package net.minecraft;

public class class_4185 {
}
