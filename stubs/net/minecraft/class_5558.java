// Stand-in for Minecraft's BlockEntityTicker (intermediary class_5558): only the members this mod calls; not the game.
package net.minecraft;

/** Ticks a block entity once per level tick. */
@FunctionalInterface
public interface class_5558<T extends class_2586> {

    /** tick */
    void method_31703(class_1937 level, class_2338 pos, class_2680 state, T blockEntity);
}
