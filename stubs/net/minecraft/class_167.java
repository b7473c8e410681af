// Stand-in for Minecraft's AdvancementProgress (intermediary class_167): only the members this mod calls; not the game.
package net.minecraft;

public class class_167 {
}
