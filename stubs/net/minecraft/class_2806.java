// Stand-in for Minecraft's ChunkStatus (intermediary class_2806): only the members this mod calls; not the game.
package net.minecraft;

/** How far a chunk is generated; the stand-in has no chunks, only the constant asked for. */
public class class_2806 {
    /** FULL */
    public static final class_2806 field_12803 = new class_2806();
}
