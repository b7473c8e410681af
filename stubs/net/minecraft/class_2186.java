// Stand-in for Minecraft's EntityArgument (intermediary class_2186): only the members this mod calls; not the game.
package net.minecraft;

public class class_2186 {
}
