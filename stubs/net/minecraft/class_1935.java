// Stand-in for Minecraft's ItemLike (intermediary class_1935): only the members this mod calls; not the game.
package net.minecraft;

/** Anything that stands for an item: an item, or a block through its block item. */
public interface class_1935 {

    /** asItem */
    class_1792 method_8389();
}
