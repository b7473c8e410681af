// Stand-in for Minecraft's AbstractSkeleton (intermediary class_1547): only the members this mod calls; not the game.
package net.minecraft;

/** A skeleton: undead, shoots arrows. */
public class class_1547 extends class_1308 implements class_1569, class_1603 {

    public class_1547(class_1299<? extends class_1547> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23719, 0.25);
    }

    @Override
    public class_1310 method_6046() {
        return class_1310.field_6289;
    }

    /** performRangedAttack: an arrow from the skeleton aimed a little above the target's body. */
    @Override
    public void method_7105(class_1309 target, float velocity) {
        class_1665 arrow = new class_1665(method_37908(), this);
        double dx = target.method_23317() - method_23317();
        double dy = target.method_23323(0.3333) - arrow.method_23318();
        double dz = target.method_23321() - method_23321();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.method_7485(dx, dy + horizontal * 0.2, dz, 1.6F, 6.0F);
        method_37908().method_8649(arrow);
    }
}
