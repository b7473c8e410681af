// Stand-in for Minecraft's DiggerItem (intermediary class_1766): only the members this mod calls; not the game.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

/** A tool (pickaxe, axe, shovel, hoe): attack damage and speed in the main hand; a hit wears it by 2. */
public class class_1766 extends class_1831 {
    /** The blocks this tool is made to break. */
    private final class_6862<class_2248> blocks;
    private final float attackDamage;
    private final Multimap<class_1320, class_1322> defaultModifiers;

    public class_1766(float attackDamage, float attackSpeed, class_1832 tier, class_6862<class_2248> blocks,
            class_1792.class_1793 properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.attackDamage = attackDamage + tier.method_8028();
        this.defaultModifiers = ImmutableMultimap.of(
                class_5134.field_23721, new class_1322(field_8006, "Tool modifier", this.attackDamage, class_1322.class_1323.field_6328),
                class_5134.field_23723, new class_1322(field_8001, "Tool modifier", attackSpeed, class_1322.class_1323.field_6328));
    }

    /** hurtEnemy: the tool takes 2 damage */
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        stack.method_7956(2, attacker, entity -> entity.method_20235(class_1304.field_6173));
        return true;
    }

    /** getDestroySpeed: the tier's speed on the blocks it is made for */
    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return state.method_26164(blocks) ? method_8022().method_8027() : 1.0F;
    }

    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return slot == class_1304.field_6173 ? defaultModifiers : super.method_7844(slot);
    }
}
