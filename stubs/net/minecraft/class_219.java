// Stand-in for Minecraft's LootItemRandomChanceCondition (intermediary class_219): only the members this mod calls; not the game.
package net.minecraft;

public class class_219 {
}
