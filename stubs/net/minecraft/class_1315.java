// Stand-in for Minecraft's SpawnGroupData (intermediary class_1315): only the type passed to Mob.finalizeSpawn; not the game.
package net.minecraft;

/** Data shared by mobs spawned together (the mod always passes null). */
public interface class_1315 {
}
