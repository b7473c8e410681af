// Stand-in for Minecraft's AABB (intermediary class_238): only the members this mod calls; not the game.
package net.minecraft;

public class class_238 {
}
