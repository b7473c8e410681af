// Stand-in for Minecraft's EvokerFangs (intermediary class_1669): only the members this mod calls; not the game.
package net.minecraft;

/**
 * Evoker fangs: after their warm-up they bite once, 6 damage to each living entity standing in them
 * (indirect magic from the owner), and are gone a second later.
 */
public class class_1669 extends class_1297 {
    private int warmupDelayTicks;
    private class_1309 owner;

    public class_1669(class_1299<? extends class_1669> type, class_1937 level) {
        super(type, level);
    }

    /** Fangs at that place, biting after the warm-up. */
    public class_1669(class_1937 level, double x, double y, double z, float yRot, int warmupDelay, class_1309 owner) {
        this(class_1299.field_6060, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        method_5808(x, y, z, yRot, 0.0F);
    }

    /** getOwner, or null */
    public class_1309 method_7470() {
        return owner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236 && --warmupDelayTicks < 0) {
            if (warmupDelayTicks == -8) {
                for (class_1297 entity : method_37908().method_8335(this, method_5829().method_1009(0.2, 0.0, 0.2))) {
                    if (entity instanceof class_1309 living && living.method_5805() && living != owner) {
                        class_1282 source = owner == null ? method_48923().method_48831() : new class_1282(class_8111.field_42329, this, owner);
                        living.method_5643(source, 6.0F);
                    }
                }
            }
            if (warmupDelayTicks < -22) {
                method_31472();
            }
        }
    }
}
