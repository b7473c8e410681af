// Stand-in for Minecraft's RangedAttackMob (intermediary class_1603): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1603 {
    /** performRangedAttack: shoots at the target */
    void method_7105(class_1309 target, float velocity);
}
