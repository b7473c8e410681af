// Stand-in for Minecraft's LootItem (intermediary class_77): only the members this mod calls; not the game.
package net.minecraft;

public class class_77 {
}
