// Stand-in for Minecraft's SimpleContainer (intermediary class_1277): only the members this mod calls; not the game.
package net.minecraft;

public class class_1277 implements class_1263 {
}
