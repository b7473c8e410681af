// Stand-in for Minecraft's LightningBolt (intermediary class_1538): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A lightning bolt: on its first tick it strikes every entity near it (5 lightning damage and 8 seconds
 * of fire) unless it is visual only; it is gone after 3 ticks.
 */
public class class_1538 extends class_1297 {
    private boolean visualOnly;

    public class_1538(class_1299<? extends class_1538> type, class_1937 level) {
        super(type, level);
    }

    /** setVisualOnly */
    public void method_29498(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) {
            if (field_6012 == 1 && !visualOnly) {
                class_238 area = new class_238(method_23317() - 3.0, method_23318() - 3.0, method_23321() - 3.0,
                        method_23317() + 3.0, method_23318() + 9.0, method_23321() + 3.0);
                for (class_1297 entity : method_37908().method_8335(this, area)) {
                    if (entity.method_5805()) {
                        entity.method_5639(8);
                        entity.method_5643(method_48923().method_48809(), 5.0F);
                    }
                }
            }
            if (field_6012 >= 3) {
                method_31472();
            }
        }
    }
}
