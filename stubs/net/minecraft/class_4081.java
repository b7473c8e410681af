// Stand-in for Minecraft's MobEffectCategory (intermediary class_4081): only the members this mod calls; not the game.
package net.minecraft;

public enum class_4081 {
    /** BENEFICIAL */
    field_18271,
    /** HARMFUL */
    field_18272,
    /** NEUTRAL */
    field_18273
}
