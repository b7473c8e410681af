// Stand-in for Minecraft's LargeFireball (intermediary class_1674): only the members this mod calls; not the game.
package net.minecraft;

public class class_1674 extends class_1676 {
}
