// Stand-in for Minecraft's ServerChunkCache (intermediary class_3215): only the members this mod calls; not the game.
package net.minecraft;

/** A server level's chunk source; the stand-in level has no chunks, so loading one does nothing. */
public class class_3215 {

    /** getChunk(x, z, status, load): nothing to load here */
    public void method_12121(int chunkX, int chunkZ, class_2806 status, boolean load) {
    }
}
