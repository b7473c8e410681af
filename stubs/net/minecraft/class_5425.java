// Stand-in for Minecraft's ServerLevelAccessor (intermediary class_5425): only the members this mod calls; not the game.
package net.minecraft;

public interface class_5425 {
}
