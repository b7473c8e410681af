// Stand-in for Minecraft's Enemy (intermediary class_1569): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1569 {
}
