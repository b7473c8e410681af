// Stand-in for Minecraft's EntityHitResult (intermediary class_3966): only the members this mod calls; not the game.
package net.minecraft;

public class class_3966 extends class_239 {
}
