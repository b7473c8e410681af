// Stand-in for Minecraft's MemoryModuleType (intermediary class_4140): only the members this mod calls; not the game.
package net.minecraft;

public class class_4140<U> {
}
