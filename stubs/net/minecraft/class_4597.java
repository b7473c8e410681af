// Stand-in for Minecraft's MultiBufferSource (intermediary class_4597): only the members this mod calls; not the game.
package net.minecraft;

/** Hands out the vertex buffer for a render type. */
public interface class_4597 {
    class_4588 getBuffer(class_1921 renderType);
}
