// Stand-in for Minecraft's RenderLayerParent (intermediary class_3883): only the members this mod calls; not the game.
package net.minecraft;

/** An entity renderer as its layers see it: the model it draws. */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();
}
