// Stand-in for Minecraft's PartDefinition (intermediary class_5610): only the members this mod calls; not the game.
package net.minecraft;

public class class_5610 {
}
