// Stand-in for Minecraft's EditBox (intermediary class_342): only the members this mod calls; not the game.
package net.minecraft;

public class class_342 {
}
