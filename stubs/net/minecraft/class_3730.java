// Stand-in for Minecraft's MobSpawnType (intermediary class_3730): only the members this mod calls; not the game.
package net.minecraft;

public enum class_3730 {
}
