// Stand-in for Minecraft's ModelPart (intermediary class_630): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/** A baked model part: its cubes, its named children, where it sits and turns, and whether it is shown. */
public class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public boolean field_3665 = true;

    private final List<class_628> cubes;
    private final Map<String, class_630> children;

    public class_630(List<class_628> cubes, Map<String, class_630> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** Draws this part and its children (nothing is drawn here). */
    public void method_22699(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay, float red,
                             float green, float blue, float alpha) {
    }

    // ---- host part ----

    public List<class_628> cubes() {
        return Collections.unmodifiableList(cubes);
    }

    public Map<String, class_630> children() {
        return Collections.unmodifiableMap(children);
    }

    /** Cube: a box, its texture offset and whether its texture is mirrored. */
    public static final class class_628 {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;
        public final int u;
        public final int v;
        public final boolean mirror;

        public class_628(int u, int v, float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ,
                         boolean mirror) {
            this.u = u;
            this.v = v;
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = minX + sizeX;
            this.maxY = minY + sizeY;
            this.maxZ = minZ + sizeZ;
            this.mirror = mirror;
        }
    }
}
