// Stand-in for Minecraft's TooltipFlag (intermediary class_1836): only the members this mod calls; not the game.
package net.minecraft;

/** Whether a tooltip is built in advanced (F3+H) mode. */
public interface class_1836 {
    /** NORMAL */
    class_1836 field_41070 = () -> false;

    /** isAdvanced */
    boolean method_8035();
}
