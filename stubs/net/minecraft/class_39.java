// Stand-in for Minecraft's BuiltInLootTables (intermediary class_39): only the members this mod calls; not the game.
package net.minecraft;

public class class_39 {
}
