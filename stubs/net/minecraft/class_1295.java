// Stand-in for Minecraft's AreaEffectCloud (intermediary class_1295): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A lingering cloud of a radius, owned by an entity; it lasts its wait time (1 second) plus its duration,
 * then is gone.
 */
public class class_1295 extends class_1297 {
    private float radius = 3.0F;
    private int duration = 600;
    private final int waitTime = 20;
    private int color;
    private class_1309 owner;
    private class_2394 particle;

    public class_1295(class_1299<? extends class_1295> type, class_1937 level) {
        super(type, level);
    }

    /** A cloud at that place. */
    public class_1295(class_1937 level, double x, double y, double z) {
        this(class_1299.field_6083, level);
        method_5814(x, y, z);
    }

    /** setRadius */
    public void method_5603(float radius) {
        this.radius = radius;
    }

    /** getRadius */
    public float method_5599() {
        return radius;
    }

    /** setDuration: ticks after the wait time */
    public void method_5604(int duration) {
        this.duration = duration;
    }

    /** getDuration */
    public int method_5605() {
        return duration;
    }

    /** setOwner */
    public void method_5607(class_1309 owner) {
        this.owner = owner;
    }

    /** getOwner, or null */
    public class_1309 method_5601() {
        return owner;
    }

    /** setParticle */
    public void method_5608(class_2394 particle) {
        this.particle = particle;
    }

    /** setFixedColor */
    public void method_5602(int color) {
        this.color = color;
    }

    @Override
    public float method_17681() {
        return radius * 2.0F;
    }

    /** tick: gone once the wait time and the duration have passed. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && field_6012 >= waitTime + duration) {
            method_31472();
        }
    }
}
