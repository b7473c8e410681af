// Stand-in for Minecraft's LargeFireball (intermediary class_1674): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A fireball: flies straight, speeding up in its direction; hurts what it hits for 6 and explodes with
 * its power where it hits, then is gone.
 */
public class class_1674 extends class_1676 {
    private class_243 acceleration = new class_243(0.0, 0.0, 0.0);
    private int explosionPower = 1;

    public class_1674(class_1299<? extends class_1674> type, class_1937 level) {
        super(type, level);
    }

    /** A fireball from the owner's position, accelerating along (xPower, yPower, zPower). */
    public class_1674(class_1937 level, class_1309 owner, double xPower, double yPower, double zPower, int explosionPower) {
        this(class_1299.field_6066, level);
        method_7432(owner);
        method_5808(owner.method_23317(), owner.method_23318(), owner.method_23321(), owner.method_36454(), owner.method_36455());
        double length = Math.sqrt(xPower * xPower + yPower * yPower + zPower * zPower);
        if (length != 0.0) {
            acceleration = new class_243(xPower / length * 0.1, yPower / length * 0.1, zPower / length * 0.1);
        }
        this.explosionPower = explosionPower;
    }

    @Override
    public void method_5773() {
        method_18799(method_18798().method_1019(acceleration));
        super.method_5773();
    }

    @Override
    protected double gravity() {
        return 0.0;
    }

    @Override
    protected double drag() {
        return 0.95;
    }

    /** onHitEntity: a fireball hit of 6 */
    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 owner = method_24921();
        hit.method_17782().method_5643(new class_1282(class_8111.field_42325, this, owner), 6.0F);
    }

    /** onHit: explodes, then the fireball is gone */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            method_37908().method_8437(this, method_23317(), method_23318(), method_23321(), explosionPower, class_1937.class_7867.field_40888);
            method_31472();
        }
    }
}
