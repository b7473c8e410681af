// Stand-in for Minecraft's ModelPart (intermediary class_630): only the members this mod calls; not the game.
package net.minecraft;

public class class_630 {
}
