// Stand-in for Minecraft's NeutralMob (intermediary class_5354): only the members this mod calls; not the game.
package net.minecraft;

public interface class_5354 {
}
