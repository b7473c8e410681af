// Stand-in for Minecraft's PoseStack (intermediary class_4587): only the members this mod calls; not the game.
package net.minecraft;

public class class_4587 {
}
