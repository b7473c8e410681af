// Stand-in for Minecraft's EditBox (intermediary class_342): only the members this mod calls; not the game.
package net.minecraft;

/** A text field; the mod only asks whether a screen's focus is one. */
public class class_342 implements class_364 {
}
