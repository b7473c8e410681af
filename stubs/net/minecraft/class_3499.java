// Stand-in for Minecraft's StructureTemplate (intermediary class_3499): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A saved piece of a level: its size and block states by position relative to its corner. */
public class class_3499 {
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private class_2382 size = new class_2382(0, 0, 0);

    /** placeInWorld: sets its blocks with the given origin; true when placed */
    public boolean method_15172(class_5425 level, class_2338 origin, class_2338 pivot, class_3492 settings, class_5819 random, int flags) {
        class_3218 serverLevel = level.method_8410();
        blocks.forEach((offset, state) -> serverLevel.method_8652(
                origin.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260()), state, flags));
        return true;
    }

    /**
     * fillFromWorld: takes the blocks of the box of this size at the corner, as a structure block saves them (air and
     * the ignored block left out; no entities are kept here).
     */
    public void method_15174(class_1937 level, class_2338 corner, class_2382 size, boolean withEntities, class_2248 ignored) {
        blocks.clear();
        this.size = size;
        for (int x = 0; x < size.method_10263(); x++) {
            for (int y = 0; y < size.method_10264(); y++) {
                for (int z = 0; z < size.method_10260(); z++) {
                    class_2680 state = level.method_8320(corner.method_10069(x, y, z));
                    if (!state.method_26215() && (ignored == null || !state.method_27852(ignored))) {
                        blocks.put(new class_2338(x, y, z), state);
                    }
                }
            }
        }
    }

    /** getSize */
    public class_2382 method_15160() {
        return size;
    }
}
