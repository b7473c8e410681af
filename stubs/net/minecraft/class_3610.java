// Stand-in for Minecraft's FluidState (intermediary class_3610): only the members this mod calls; not the game.
package net.minecraft;

/** The fluid in a block: none, or a still (source) water or lava of a liquid block. */
public class class_3610 {
    static final class_3610 EMPTY = new class_3610(false, false);
    static final class_3610 WATER = new class_3610(true, true);
    static final class_3610 LAVA = new class_3610(true, false);

    private final boolean source;
    private final boolean water;

    private class_3610(boolean source, boolean water) {
        this.source = source;
        this.water = water;
    }

    /** isEmpty */
    public boolean method_15769() {
        return this == EMPTY;
    }

    /** isSource */
    public boolean method_15771() {
        return source;
    }

    /** Whether this is water. */
    public boolean isWater() {
        return water;
    }
}
