// Stand-in for Minecraft's ClampedItemPropertyFunction (intermediary class_6395): only the members this mod calls; not the game.
package net.minecraft;

/** An item model property: a value for a stack, held or not by an entity in a level. */
@FunctionalInterface
public interface class_6395 {
    /** unclampedCall */
    float method_36566(class_1799 stack, class_1937 level, class_1309 entity, int seed);
}
