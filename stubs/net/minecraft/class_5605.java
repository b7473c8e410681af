// Stand-in for Minecraft's CubeDeformation (intermediary class_5605): only the members this mod calls; not the game.
package net.minecraft;

/** How much a cube grows on each side. */
public class class_5605 {
    private final float grow;

    public class_5605(float grow) {
        this.grow = grow;
    }

    // ---- host part ----

    public float grow() {
        return grow;
    }
}
