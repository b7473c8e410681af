// Stand-in for Minecraft's WitherSkeleton (intermediary class_1639): only the members this mod calls; not the game.
package net.minecraft;

public class class_1639 extends class_1547 {
}
