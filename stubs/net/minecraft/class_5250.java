// Stand-in for Minecraft's MutableComponent (intermediary class_5250): only the members this mod calls; not the game.
package net.minecraft;

public class class_5250 implements class_2561 {
}
