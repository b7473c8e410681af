// Stand-in for Minecraft's LootContextParam (intermediary class_169): only the members this mod calls; not the game.
package net.minecraft;

/** A named, typed parameter of a loot roll. */
public class class_169<T> {
    private final class_2960 name;

    public class_169(class_2960 name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
