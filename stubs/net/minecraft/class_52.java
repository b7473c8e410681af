// Stand-in for Minecraft's LootTable (intermediary class_52): only the members this mod calls; not the game.
package net.minecraft;

public class class_52 {
}
