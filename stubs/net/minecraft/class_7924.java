// Stand-in for Minecraft's Registries (intermediary class_7924): only the members this mod calls; not the game.
package net.minecraft;

public class class_7924 {
}
