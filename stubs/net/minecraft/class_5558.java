// Stand-in for Minecraft's BlockEntityTicker (intermediary class_5558): only the members this mod calls; not the game.
package net.minecraft;

public interface class_5558<T extends class_2586> {
}
