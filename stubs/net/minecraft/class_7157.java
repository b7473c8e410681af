// Stand-in for Minecraft's CommandBuildContext (intermediary class_7157): only the members this mod calls; not the game.
package net.minecraft;

/**
 * Handed to command registration listeners and on to argument types. The stand-in item argument reads the
 * built-in item registry directly, so this context carries nothing.
 */
public class class_7157 {
}
