// Stand-in for Minecraft's MeshDefinition (intermediary class_5609): only the members this mod calls; not the game.
package net.minecraft;

public class class_5609 {
}
