// Stand-in for Minecraft's Recipe (intermediary class_1860): only the members this mod calls; not the game.
package net.minecraft;

/** A recipe: what it takes from a container and what it makes. */
public interface class_1860<C extends class_1263> {

    /** matches */
    boolean method_8115(C container, class_1937 level);

    /** getResultItem */
    class_1799 method_8110(class_5455 registryAccess);

    /** getType */
    class_3956<?> method_17716();
}
