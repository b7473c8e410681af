// Stand-in for Minecraft's Component (intermediary class_2561): only the members this mod calls; not the game.
package net.minecraft;

public interface class_2561 {

    /** Serializer */
    public static class class_2562 {
    }
}
