// Stand-in for Minecraft's GuiEventListener (intermediary class_364): what a screen's focus can hold; not the game.
package net.minecraft;

public interface class_364 {
}
