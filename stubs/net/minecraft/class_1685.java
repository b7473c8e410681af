// Stand-in for Minecraft's ThrownTrident (intermediary class_1685): only the members this mod calls; not the game.
package net.minecraft;

/** A thrown trident: an arrow with trident damage (8 per unit of speed). */
public class class_1685 extends class_1665 {

    public class_1685(class_1299<? extends class_1685> type, class_1937 level) {
        super(type, level);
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
