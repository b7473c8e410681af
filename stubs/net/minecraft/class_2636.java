// Stand-in for Minecraft's SpawnerBlockEntity (intermediary class_2636): only the members this mod calls; not the game.
package net.minecraft;

public class class_2636 extends class_2586 {
}
