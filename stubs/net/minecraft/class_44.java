// Stand-in for Minecraft's ConstantValue (intermediary class_44): only the members this mod calls; not the game.
package net.minecraft;

/** A fixed number (of loot rolls). */
public class class_44 {
    private final float value;

    private class_44(float value) {
        this.value = value;
    }

    /** exactly */
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }

    /** getInt: the value rounded */
    public int method_366(class_5819 random) {
        return Math.round(value);
    }
}
