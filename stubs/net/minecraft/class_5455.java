// Stand-in for Minecraft's RegistryAccess (intermediary class_5455): only the members this mod calls; not the game.
package net.minecraft;

/** Access to the registries of a server, handed to recipes; the stand-in's registries are the static ones of {@link class_7923}. */
public interface class_5455 {
}
