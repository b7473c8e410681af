// Stand-in for Minecraft's BlockHitResult (intermediary class_3965): only the members this mod calls; not the game.
package net.minecraft;

public class class_3965 extends class_239 {
}
