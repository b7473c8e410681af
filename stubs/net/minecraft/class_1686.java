// Stand-in for Minecraft's ThrownPotion (intermediary class_1686): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A thrown splash potion: where it lands, living entities within 4 blocks get its effects (set with
 * setItem), shorter the farther they are; then it is gone.
 */
public class class_1686 extends class_1676 {

    public class_1686(class_1299<? extends class_1686> type, class_1937 level) {
        super(type, level);
    }

    /** A potion thrown by the shooter (from its eyes). */
    public class_1686(class_1937 level, class_1309 shooter) {
        super(class_1299.field_6045, level, shooter);
    }

    @Override
    protected double gravity() {
        return 0.05;
    }

    /** onHit: splashes, then the potion is gone */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            splash();
            method_31472();
        }
    }

    private void splash() {
        java.util.List<class_1293> effects = class_1844.method_8067(item());
        for (class_1297 entity : method_37908().method_8335(this, method_5829().method_1009(4.0, 2.0, 4.0))) {
            double distanceSqr = method_5858(entity);
            if (entity instanceof class_1309 living && distanceSqr < 16.0) {
                double scale = 1.0 - Math.sqrt(distanceSqr) / 4.0;
                for (class_1293 effect : effects) {
                    int duration = (int) (scale * effect.method_5584() + 0.5);
                    if (duration > 20) {
                        living.method_37222(new class_1293(effect.method_5579(), duration, effect.method_5578(),
                                effect.method_5591(), effect.method_5581()), method_24921());
                    }
                }
            }
        }
    }
}
