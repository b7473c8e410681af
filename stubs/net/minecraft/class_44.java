// Stand-in for Minecraft's ConstantValue (intermediary class_44): only the members this mod calls; not the game.
package net.minecraft;

public class class_44 {
}
