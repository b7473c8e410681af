// Stand-in for Minecraft's DirectionProperty (intermediary class_2753): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** A block state property whose values are directions. */
public class class_2753 {
    private final String name;
    private final List<class_2350> values;

    class_2753(String name, class_2350... values) {
        this.name = name;
        this.values = List.of(values);
    }

    /** getPossibleValues */
    public List<class_2350> method_11898() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
