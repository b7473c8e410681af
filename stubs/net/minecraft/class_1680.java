// Stand-in for Minecraft's Snowball (intermediary class_1680): only the members this mod calls; not the game.
package net.minecraft;

/** A snowball: hits for no damage and is gone on any hit. */
public class class_1680 extends class_1676 {

    public class_1680(class_1299<? extends class_1680> type, class_1937 level) {
        super(type, level);
    }

    /** A snowball thrown by the shooter (from its eyes). */
    public class_1680(class_1937 level, class_1309 shooter) {
        super(class_1299.field_6068, level, shooter);
    }

    /** onHitEntity: a thrown hit of 0 damage */
    @Override
    protected void method_7454(class_3966 hit) {
        hit.method_17782().method_5643(method_48923().method_48811(this, method_24921()), 0.0F);
    }

    /** onHit: then the snowball is gone */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            method_31472();
        }
    }
}
