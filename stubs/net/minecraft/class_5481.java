// Stand-in for Minecraft's FormattedCharSequence (intermediary class_5481): only the members this mod calls; not the game.
package net.minecraft;

public interface class_5481 {
}
