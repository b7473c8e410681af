// Stand-in for Minecraft's Mth (intermediary class_3532): only the members this mod calls; not the game.
package net.minecraft;

/** Small maths helpers. */
public class class_3532 {

    /** clamp */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** ceil */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }
}
