// Stand-in for Minecraft's Goal (intermediary class_1352): only the members this mod calls; not the game.
package net.minecraft;

import java.util.EnumSet;

/** One thing a mob may do, run by its GoalSelector (class_1355). */
public abstract class class_1352 {
    private final EnumSet<class_4134> flags = EnumSet.noneOf(class_4134.class);

    /** canUse: whether the goal should start now. */
    public abstract boolean method_6264();

    /** canContinueToUse: whether a running goal goes on; by default the same as canUse. */
    public boolean method_6266() {
        return method_6264();
    }

    /** start */
    public void method_6269() {
    }

    /** stop */
    public void method_6270() {
    }

    /** tick: each tick while running */
    public void method_6268() {
    }

    /** setFlags: what the goal controls (movement, looking, ...) */
    public void method_6265(EnumSet<class_4134> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** Flag */
    public static enum class_4134 {
        /** MOVE */
        field_18405
    }
}
