// Stand-in for Minecraft's ItemEntity (intermediary class_1542): only the members this mod calls; not the game.
package net.minecraft;

/**
 * An item stack lying in the level. A player touching it picks it up once its pickup delay is over;
 * 5 damage destroys it; it is gone after 5 minutes.
 */
public class class_1542 extends class_1297 {
    private class_1799 item = class_1799.field_8037;
    private int pickupDelay;
    private int age;
    private float health = 5.0F;

    public class_1542(class_1299<? extends class_1542> type, class_1937 level) {
        super(type, level);
    }

    /** An item entity holding the stack at that place. */
    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, level);
        method_5814(x, y, z);
        method_6979(stack);
    }

    /** getItem */
    public class_1799 method_6983() {
        return item;
    }

    /** setItem */
    public void method_6979(class_1799 stack) {
        this.item = stack;
    }

    /** setDefaultPickUpDelay: half a second */
    public void method_6988() {
        pickupDelay = 10;
    }

    /** hasPickUpDelay */
    public boolean method_6977() {
        return pickupDelay > 0;
    }

    /** setPickUpDelay */
    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }

    /** tick: the pickup delay counts down; after 6000 ticks the item is gone. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        if (++age >= 6000 && !method_37908().field_9236) {
            method_31472();
        }
    }

    /** hurt: the item entity is destroyed once it has taken 5 damage. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236) {
            return false;
        }
        health -= amount;
        if (health <= 0.0F) {
            method_31472();
        }
        return true;
    }

    /** playerTouch: after the pickup delay, as much of the stack as fits goes into the player's inventory. */
    public void method_5694(class_1657 player) {
        if (method_37908().field_9236 || pickupDelay > 0 || item.method_7960()) {
            return;
        }
        if (player.method_31548().method_7394(item) && item.method_7960()) {
            method_31472();
        }
    }
}
