// Stand-in for Minecraft's CubeListBuilder (intermediary class_5606): only the members this mod calls; not the game.
package net.minecraft;

public class class_5606 {
}
