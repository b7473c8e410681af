// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595): only the members this mod calls; not the game.
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263 {
}
