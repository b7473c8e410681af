// Stand-in for Minecraft's ItemInput (intermediary class_2290): only the members this mod calls; not the game.
package net.minecraft;

/** The item named by an item command argument. */
public class class_2290 {
    private final class_1792 item;

    public class_2290(class_1792 item) {
        this.item = item;
    }

    /** getItem */
    public class_1792 method_9785() {
        return item;
    }
}
