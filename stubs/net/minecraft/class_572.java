// Stand-in for Minecraft's HumanoidModel (intermediary class_572): only the members this mod calls; not the game.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
}
