// Stand-in for Minecraft's Vec3 (intermediary class_243): only the members this mod calls; not the game.
package net.minecraft;

public class class_243 {
}
