// Stand-in for Minecraft's PartPose (intermediary class_5603): only the members this mod calls; not the game.
package net.minecraft;

public class class_5603 {
}
