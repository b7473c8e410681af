// Stand-in for Minecraft's LootContextParamSets (intermediary class_173): only the members this mod calls; not the game.
package net.minecraft;

public class class_173 {
}
