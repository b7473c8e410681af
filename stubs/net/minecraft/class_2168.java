// Stand-in for Minecraft's CommandSourceStack (intermediary class_2168): only the members this mod calls; not the game.
package net.minecraft;

public class class_2168 {
}
