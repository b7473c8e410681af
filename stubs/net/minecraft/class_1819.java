// Stand-in for Minecraft's ShieldItem (intermediary class_1819): only the members this mod calls; not the game.
package net.minecraft;

public class class_1819 extends class_1792 implements class_5151 {
}
