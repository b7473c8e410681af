// Stand-in for Minecraft's AbstractArrow (intermediary class_1665): only the members this mod calls; not the game.
package net.minecraft;

/**
 * An arrow: hurts the living entity it hits by its speed times its base damage (then it is gone) and
 * sticks in the block it hits (gone a minute later).
 */
public class class_1665 extends class_1676 {
    private boolean inGround;
    private int inGroundTime;

    public class_1665(class_1299<? extends class_1665> type, class_1937 level) {
        super(type, level);
    }

    /** An arrow of that type shot by the shooter (from its eyes). */
    protected class_1665(class_1299<? extends class_1665> type, class_1309 shooter, class_1937 level) {
        super(type, level, shooter);
    }

    /** An arrow shot by the shooter (from its eyes). */
    public class_1665(class_1937 level, class_1309 shooter) {
        super(class_1299.field_6122, level, shooter);
    }

    /** Damage per unit of speed. */
    protected double baseDamage() {
        return 2.0;
    }

    /** The damage type of a hit. */
    protected class_5321<class_8110> damageType() {
        return class_8111.field_42321;
    }

    /** setOwner (MixinAbstractArrow passes a boss's element on here) */
    @Override
    public void method_7432(class_1297 owner) {
        super.method_7432(owner);
    }

    /** tick: flies, or counts the time stuck in a block. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (inGround && ++inGroundTime >= 1200) {
            method_31472();
        }
    }

    @Override
    protected double gravity() {
        return 0.05;
    }

    @Override
    protected boolean flying() {
        return !inGround;
    }

    /** onHitEntity: a hit that lands removes the arrow; one that does not makes it bounce back. */
    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        float damage = (float) Math.ceil(method_18798().method_1033() * baseDamage());
        class_1297 owner = method_24921();
        if (target.method_5643(new class_1282(damageType(), this, owner == null ? this : owner), damage)) {
            method_31472();
        } else {
            method_18799(method_18798().method_1021(-0.1));
        }
    }

    /** onHitBlock: the arrow sticks there. */
    @Override
    protected void method_24920(class_3965 hit) {
        inGround = true;
        method_18800(0.0, 0.0, 0.0);
    }
}
