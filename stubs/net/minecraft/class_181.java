// Stand-in for Minecraft's LootContextParams (intermediary class_181): only the members this mod calls; not the game.
package net.minecraft;

public class class_181 {
}
