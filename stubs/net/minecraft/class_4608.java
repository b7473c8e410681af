// Stand-in for Minecraft's OverlayTexture (intermediary class_4608): only the members this mod calls; not the game.
package net.minecraft;

public class class_4608 {
}
