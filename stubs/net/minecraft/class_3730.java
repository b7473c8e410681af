// Stand-in for Minecraft's MobSpawnType (intermediary class_3730): only the members this mod calls; not the game.
package net.minecraft;

/** Why a mob was spawned (passed to Mob.finalizeSpawn; the two reasons the mod uses). */
public enum class_3730 {
    /** EVENT */
    field_16467,
    /** MOB_SUMMONED */
    field_16471
}
