// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): only the members this mod calls; not the game.
package net.minecraft;

public interface class_4588 {
}
