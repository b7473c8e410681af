// Stand-in for Minecraft's SimpleSoundInstance (intermediary class_1109): only the members this mod calls; not the game.
package net.minecraft;

public class class_1109 {
}
