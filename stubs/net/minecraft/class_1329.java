// Stand-in for Minecraft's RangedAttribute (intermediary class_1329): only the members this mod calls; not the game.
package net.minecraft;

public class class_1329 extends class_1320 {
}
