// Stand-in for Minecraft's ThrownEnderpearl (intermediary class_1684): only the members this mod calls; not the game.
package net.minecraft;

/** A thrown ender pearl: wherever it hits, its thrower (a player in the same level) is teleported there. */
public class class_1684 extends class_1676 {

    public class_1684(class_1299<? extends class_1684> type, class_1937 level) {
        super(type, level);
    }

    /** A pearl thrown by the shooter (from its eyes). */
    public class_1684(class_1937 level, class_1309 shooter) {
        super(class_1299.field_6082, level, shooter);
    }

    /** onHit: teleports the thrower, then the pearl is gone */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            if (method_24921() instanceof class_3222 player && player.method_37908() == method_37908()) {
                player.method_5859(method_23317(), method_23318(), method_23321());
                player.field_6017 = 0.0F;
            }
            method_31472();
        }
    }
}
