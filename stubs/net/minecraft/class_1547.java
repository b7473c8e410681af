// Stand-in for Minecraft's AbstractSkeleton (intermediary class_1547): only the members this mod calls; not the game.
package net.minecraft;

public class class_1547 extends class_1308 implements class_1569, class_1603 {
}
