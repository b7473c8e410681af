// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485): only the members this mod calls; not the game.
package net.minecraft;

public class class_3485 {
}
