// Stand-in for Minecraft's ShearsItem (intermediary class_1820): only the members this mod calls; not the game.
package net.minecraft;

public class class_1820 extends class_1792 {
}
