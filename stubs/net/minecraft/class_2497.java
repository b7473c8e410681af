// Stand-in for Minecraft's IntTag (intermediary class_2497): only the members this mod calls; not the game.
package net.minecraft;

/** An int tag (type 3). */
public class class_2497 extends class_2514 {

    private class_2497(int value) {
        super((byte) 3, value);
    }

    /** valueOf */
    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }
}
