// Stand-in for Minecraft's GuiGraphics (intermediary class_332): only the members this mod calls; not the game.
package net.minecraft;

public class class_332 {
}
