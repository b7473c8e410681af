// Stand-in for Minecraft's PathNavigation (intermediary class_1408): only the members this mod calls; not the game.
package net.minecraft;

/** A mob's path finder. There is no pathfinding here: no path is ever found, so the mob never walks. */
public class class_1408 {

    /** moveTo: finds no path, so returns false. */
    public boolean method_6337(double x, double y, double z, double speed) {
        return false;
    }

    /** stop */
    public void method_6340() {
    }

    /** isDone: with no path, always done. */
    public boolean method_6357() {
        return true;
    }
}
