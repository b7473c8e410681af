// Stand-in for Minecraft's BuiltInRegistries (intermediary class_7923): only the members this mod calls; not the game.
package net.minecraft;

public class class_7923 {
}
