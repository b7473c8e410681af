// Stand-in for Minecraft's WorldlyContainer (intermediary class_1278): only the members this mod calls; not the game.
package net.minecraft;

/** A container whose slots are reached per side (by hoppers and the like). */
public interface class_1278 extends class_1263 {

    /** getSlotsForFace */
    int[] method_5494(class_2350 side);

    /** canPlaceItemThroughFace */
    boolean method_5492(int slot, class_1799 stack, class_2350 side);

    /** canTakeItemThroughFace */
    boolean method_5493(int slot, class_1799 stack, class_2350 side);
}
