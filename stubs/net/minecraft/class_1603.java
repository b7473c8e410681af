// Stand-in for Minecraft's RangedAttackMob (intermediary class_1603): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1603 {
}
