// Stand-in for Minecraft's ThrownTrident (intermediary class_1685): only the members this mod calls; not the game.
package net.minecraft;

/** A thrown trident: an arrow with trident damage (8 per unit of speed), carrying the trident it was thrown as. */
public class class_1685 extends class_1665 {
    /** tridentItem: the trident it was thrown as */
    private class_1799 field_7650 = new class_1799(class_1802.field_8547);

    public class_1685(class_1299<? extends class_1685> type, class_1937 level) {
        super(type, level);
    }

    /** The trident the shooter throws (a copy of the stack). */
    public class_1685(class_1937 level, class_1309 shooter, class_1799 stack) {
        super(class_1299.field_6127, shooter, level);
        this.field_7650 = stack.method_7972();
    }

    @Override
    protected double baseDamage() {
        return 8.0;
    }

    @Override
    protected class_5321<class_8110> damageType() {
        return class_8111.field_42322;
    }
}
