// Stand-in for Minecraft's DifficultyInstance (intermediary class_1266): the local difficulty handed to Mob.finalizeSpawn; not the game.
package net.minecraft;

/** The difficulty at a place (Level.getCurrentDifficultyAt); nothing reads it here. */
public class class_1266 {
}
