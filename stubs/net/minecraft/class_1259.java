// Stand-in for Minecraft's BossEvent (intermediary class_1259): only the members this mod calls; not the game.
package net.minecraft;

/** A boss bar: a name, a progress (0 to 1), a colour and a style. */
public abstract class class_1259 {
    protected class_2561 name;
    protected float progress = 1.0F;
    protected class_1260 color;
    protected class_1261 overlay;

    protected class_1259(class_2561 name, class_1260 color, class_1261 overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** setProgress */
    public void method_5408(float progress) {
        this.progress = progress;
    }

    /** BossBarColor */
    public static enum class_1260 {
        /** BLUE */
        field_5780,
        /** GREEN */
        field_5782,
        /** RED */
        field_5783,
        /** PINK */
        field_5784
    }

    /** BossBarOverlay */
    public static enum class_1261 {
        /** PROGRESS */
        field_5795,
        /** NOTCHED_10 */
        field_5791
    }
}
