// Stand-in for Minecraft's ServerLevelAccessor (intermediary class_5425): only the members this mod calls; not the game.
package net.minecraft;

/** Something that gives access to a server level. */
public interface class_5425 {

    /** getLevel */
    class_3218 method_8410();
}
