// Stand-in for Minecraft's MobType (intermediary class_1310): only the members this mod calls; not the game.
package net.minecraft;

public class class_1310 {
}
