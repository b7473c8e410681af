// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (intermediary class_2622): only the members this mod calls; not the game.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
}
