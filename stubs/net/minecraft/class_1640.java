// Stand-in for Minecraft's Witch (intermediary class_1640): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** The witch: throws splash potions at its target and drinks a potion when it needs one. */
public class class_1640 extends class_1308 implements class_1569, class_1603 {

    public class_1640(class_1299<? extends class_1640> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 26.0);
        baseAttribute(class_5134.field_23719, 0.25);
    }

    /** registerGoals: a ranged attack at its target within 10 blocks, every 3 seconds (RangedAttackGoal(this, 1.0, 60, 10.0F)). */
    @Override
    protected void method_5959() {
        super.method_5959();
        field_6201.method_6277(2, new RangedAttack());
    }

    /** The witch's RangedAttackGoal: a target in reach gets a potion once the 60-tick wait has run down. */
    private final class RangedAttack extends class_1352 {
        private int attackTime = -1;

        @Override
        public boolean method_6264() {
            class_1309 target = method_5968();
            return target != null && target.method_5805();
        }

        @Override
        public void method_6270() {
            attackTime = -1;
        }

        @Override
        public void method_6268() {
            class_1309 target = method_5968();
            if (method_5858(target) > 100.0) {
                return;
            }
            if (--attackTime == 0) {
                method_7105(target, 1.0F);
                attackTime = 60;
            } else if (attackTime < 0) {
                attackTime = 60;
            }
        }
    }

    /**
     * aiStep: a burning witch without fire resistance drinks fire resistance (3 minutes); one whose
     * target is more than 11 blocks away and who is not fast drinks swiftness (3 minutes).
     */
    @Override
    public void method_6007() {
        if (!method_37908().field_9236 && method_5805()) {
            class_1309 target = method_5968();
            if (method_5809() && !method_6059(class_1294.field_5918)) {
                this.method_6092(new class_1293(class_1294.field_5918, 3600, 0));
            } else if (target != null && !method_6059(class_1294.field_5904) && target.method_5858(this) > 121.0) {
                this.method_6092(new class_1293(class_1294.field_5904, 3600, 0));
            }
        }
        super.method_6007();
    }

    /**
     * performRangedAttack: a splash potion thrown at the target: slowness at a target 8 or more blocks
     * away, else poison at a target with 8 or more health, else weakness.
     */
    @Override
    public void method_7105(class_1309 target, float velocity) {
        double dx = target.method_23317() + target.method_18798().field_1352 - method_23317();
        double dy = target.method_23320() - 1.1 - method_23318();
        double dz = target.method_23321() + target.method_18798().field_1350 - method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        class_1293 effect;
        if (distance >= 8.0 && !target.method_6059(class_1294.field_5909)) {
            effect = new class_1293(class_1294.field_5909, 1800, 0);
        } else if (target.method_6032() >= 8.0F && !target.method_6059(class_1294.field_5899)) {
            effect = new class_1293(class_1294.field_5899, 900, 0);
        } else {
            effect = new class_1293(class_1294.field_5911, 1800, 0);
        }
        class_1686 potion = new class_1686(method_37908(), this);
        potion.method_16940(class_1844.method_8056(new class_1799(class_1802.field_8436), List.of(effect)));
        potion.method_7485(dx, dy + distance * 0.2, dz, 0.75F, 8.0F);
        method_37908().method_8649(potion);
    }
}
