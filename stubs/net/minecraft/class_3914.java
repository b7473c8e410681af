// Stand-in for Minecraft's ContainerLevelAccess (intermediary class_3914): only the members this mod calls; not the game.
package net.minecraft;

public interface class_3914 {
}
