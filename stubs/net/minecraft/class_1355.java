// Stand-in for Minecraft's GoalSelector (intermediary class_1355): only the members this mod calls; not the game.
package net.minecraft;

public class class_1355 {
}
