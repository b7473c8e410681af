// Stand-in for Minecraft's WitherBoss (intermediary class_1528): only the members this mod calls; not the game.
package net.minecraft;

/** The wither: undead, cannot change dimensions, shoots wither skulls. */
public class class_1528 extends class_1308 implements class_1569, class_1603 {

    public class_1528(class_1299<? extends class_1528> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 300.0);
        baseAttribute(class_5134.field_23724, 4.0);
        baseAttribute(class_5134.field_23719, 0.6);
    }

    @Override
    public class_1310 method_6046() {
        return class_1310.field_6289;
    }

    @Override
    public boolean method_5822() {
        return false;
    }

    /** performRangedAttack: a wither skull from the head towards the target. */
    @Override
    public void method_7105(class_1309 target, float velocity) {
        class_1687 skull = new class_1687(class_1299.field_6130, method_37908());
        skull.method_7432(this);
        skull.method_5814(method_23317(), method_23320(), method_23321());
        skull.method_7485(target.method_23317() - method_23317(), target.method_23323(0.5) - method_23320(),
                target.method_23321() - method_23321(), 1.0F, 0.0F);
        method_37908().method_8649(skull);
    }
}
