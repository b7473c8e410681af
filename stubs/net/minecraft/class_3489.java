// Stand-in for Minecraft's ItemTags (intermediary class_3489): only the members this mod calls; not the game.
package net.minecraft;

public class class_3489 {
}
