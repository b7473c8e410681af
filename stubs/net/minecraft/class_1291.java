// Stand-in for Minecraft's MobEffect (intermediary class_1291): only the members this mod calls; not the game.
package net.minecraft;

public class class_1291 {
}
