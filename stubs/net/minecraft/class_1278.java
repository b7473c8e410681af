// Stand-in for Minecraft's WorldlyContainer (intermediary class_1278): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1278 extends class_1263 {
}
