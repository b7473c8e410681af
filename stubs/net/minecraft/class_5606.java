// Stand-in for Minecraft's CubeListBuilder (intermediary class_5606): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Collects a part's cubes: each box takes the texture offset and mirror flag set before it. */
public class class_5606 {
    private final List<class_630.class_628> cubes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static class_5606 method_32108() {
        return new class_5606();
    }

    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public class_5606 method_32096() {
        return method_32106(true);
    }

    public class_5606 method_32106(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** A box at (x, y, z) of the given size, grown by the deformation on each side. */
    public class_5606 method_32098(float x, float y, float z, float sizeX, float sizeY, float sizeZ, class_5605 deformation) {
        float g = deformation.grow();
        cubes.add(new class_630.class_628(u, v, x - g, y - g, z - g, sizeX + 2 * g, sizeY + 2 * g, sizeZ + 2 * g, mirror));
        return this;
    }

    List<class_630.class_628> cubes() {
        return cubes;
    }
}
