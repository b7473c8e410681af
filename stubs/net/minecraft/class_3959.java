// Stand-in for Minecraft's ClipContext (intermediary class_3959): only the members this mod calls; not the game.
package net.minecraft;

/** A ray between two points, for {@link class_1937#method_17742}. */
public class class_3959 {
    private final class_243 from;
    private final class_243 to;

    public class_3959(class_243 from, class_243 to, class_3960 block, class_242 fluid, class_1297 entity) {
        this.from = from;
        this.to = to;
    }

    /** getFrom */
    public class_243 method_17750() {
        return from;
    }

    /** getTo */
    public class_243 method_17747() {
        return to;
    }

    /** Block: which block shapes stop the ray (every non-air block does here) */
    public static enum class_3960 {
        /** COLLIDER */
        field_17558
    }

    /** Fluid: which fluids stop the ray (none do here) */
    public static enum class_242 {
        /** NONE */
        field_1348
    }
}
