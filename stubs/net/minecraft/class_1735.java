// Stand-in for Minecraft's Slot (intermediary class_1735): only the members this mod calls; not the game.
package net.minecraft;

public class class_1735 {
}
