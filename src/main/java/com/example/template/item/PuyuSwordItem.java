/*
 * Provides a base sword that takes a total damage figure and shares a teammate test. The
 * constructor turns totalDamage into the bonus class_1829 expects, by subtracting 1 and the tier's
 * method_8028 value. isTeammate lets subclasses decide whether a target counts as the attacker's
 * own side. It checks, in order: the attacker itself, server team membership for players, a stored
 * OwnerUUID, and a class_6025 owner.
 */
package com.example.template.item;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_6025;

public class PuyuSwordItem extends class_1829 {

    public PuyuSwordItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        // For example, totalDamage 10 with a tier value of 3 passes 6. The int cast truncates, so
        // 9.5 - 1 - 3 = 5.5 becomes 5.
        super(tier, (int) (totalDamage - 1.0f - tier.method_8028()), attackSpeedModifier, properties);
    }

    protected boolean isTeammate(class_1657 attacker, class_1309 target) {
        // An attacker always counts as its own teammate.
        if (target == attacker) return true;
        
        // 1. 检查玩家组队
        if (target instanceof class_1657 otherPlayer && attacker.method_37908() instanceof net.minecraft.class_3218 serverLevel) {
            com.example.template.team.TeamManager manager = com.example.template.team.TeamManager.get(serverLevel);
            return manager.isTeammate(attacker.method_5667(), otherPlayer.method_5667());
        }
        
        // 2. 检查灵务主人 (Minions/Pets)
        // 处理实现了 EntityExtension 的实体
        if (target instanceof com.example.template.extension.EntityExtension ext) {
            // Ownership is compared as text against the attacker's UUID string.
            String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
            if (ownerUUID != null && ownerUUID.equals(attacker.method_5667().toString())) {
                return true;
            }
        }
        
        // 处理标准的 class_6025 (Tameable) 接口
        if (target instanceof class_6025 ownable) {
            // Calling equals on the attacker's UUID means a null owner yields false instead of
            // throwing.
            if (attacker.method_5667().equals(ownable.method_6139())) {
                return true;
            }
        }
        
        return false;
    }
}
