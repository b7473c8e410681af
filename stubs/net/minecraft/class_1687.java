// Stand-in for Minecraft's WitherSkull (intermediary class_1687): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A wither skull: flies straight, slowing down; hurts what it hits (8 from a living owner, with wither,
 * else 5 magic) and explodes there, then is gone.
 */
public class class_1687 extends class_1676 {

    public class_1687(class_1299<? extends class_1687> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected double gravity() {
        return 0.0;
    }

    @Override
    protected double drag() {
        return 0.95;
    }

    /** onHitEntity */
    @Override
    protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        if (method_24921() instanceof class_1309 owner) {
            boolean hurt = target.method_5643(new class_1282(class_8111.field_42327, this, owner), 8.0F);
            if (hurt && target instanceof class_1309 living) {
                living.method_37222(new class_1293(class_1294.field_5920, 200, 1), owner);
            }
        } else {
            target.method_5643(method_48923().method_48831(), 5.0F);
        }
    }

    /** onHit: explodes, then the skull is gone */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            method_37908().method_8437(this, method_23317(), method_23318(), method_23321(), 1.0F, class_1937.class_7867.field_40888);
            method_31472();
        }
    }
}
