// Stand-in for Minecraft's CombatRules (intermediary class_1280): only the members this mod calls; not the game.
package net.minecraft;

public class class_1280 {

    /**
     * getDamageAfterAbsorb: damage left after armor and toughness (MixinCombatRules overwrites this; the
     * body is the vanilla formula that mixin also describes).
     */
    public static float method_5496(float damage, float armor, float toughness) {
        float f = 2.0F + toughness / 4.0F;
        float reduction = Math.max(armor * 0.2F, Math.min(armor - damage / f, 20.0F));
        return damage * (1.0F - reduction / 25.0F);
    }
}
