// Stand-in for Minecraft's AbstractClientPlayer (intermediary class_742): only the members this mod calls; not the game.
package net.minecraft;

/** The player as the client sees it (the stand-in client's local player). */
public class class_742 extends class_1657 {

    /** Host: whether the server has this player in creative mode (the client follows it). */
    public boolean creative;

    public class_742(class_1937 level, String name) {
        super(level, name);
    }

    /** isCreative: as the server says. */
    @Override
    public boolean method_7337() {
        return creative;
    }

    /** The field of view modifier: 1 for a player at normal speed (the host's fieldOfView() multiplies by it). */
    public float method_3118() {
        return 1.0F;
    }
}
