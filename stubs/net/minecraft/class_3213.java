// Stand-in for Minecraft's ServerBossEvent (intermediary class_3213): only the members this mod calls; not the game.
package net.minecraft;

public class class_3213 extends class_1259 {
}
