// Stand-in for Minecraft's PickaxeItem (intermediary class_1810): only the members this mod calls; not the game.
package net.minecraft;

public class class_1810 extends class_1766 {
}
