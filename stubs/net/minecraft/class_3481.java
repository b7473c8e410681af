// Stand-in for Minecraft's BlockTags (intermediary class_3481): only the members this mod calls; not the game.
package net.minecraft;

public class class_3481 {
}
