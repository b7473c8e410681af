// Stand-in for Minecraft's StructurePlaceSettings (intermediary class_3492): only the members this mod calls; not the game.
package net.minecraft;

public class class_3492 {
}
