// Stand-in for Minecraft's BossEvent (intermediary class_1259): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_1259 {

    /** BossBarColor */
    public static enum class_1260 {
    }

    /** BossBarOverlay */
    public static enum class_1261 {
    }
}
