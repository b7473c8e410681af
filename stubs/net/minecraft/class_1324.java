// Stand-in for Minecraft's AttributeInstance (intermediary class_1324): only the members this mod calls; not the game.
package net.minecraft;

public class class_1324 {
}
