// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): only the members this mod calls; not the game.
package net.minecraft;

public class class_898 {
}
