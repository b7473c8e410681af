// Stand-in for Minecraft's CropBlock (intermediary class_2302): only the members this mod calls; not the game.
package net.minecraft;

public class class_2302 extends class_2248 {
}
