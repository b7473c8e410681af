// Stand-in for Minecraft's HumanoidArmorLayer (intermediary class_970): only the members this mod calls; not the game.
package net.minecraft;

public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
}
