// Stand-in for Minecraft's ModelLayerLocation (intermediary class_5601): only the members this mod calls; not the game.
package net.minecraft;

public class class_5601 {
}
