// Stand-in for Minecraft's ArmorMaterial (intermediary class_1741): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1741 {
}
