/*
 * Heals a server player by a share of the damage they deal with a melee weapon in the main hand.
 * The rate adds up talents, an effect, worn armor pieces and the strongest aura found on nearby
 * players. Per-tick state kept on the player through LifestealDataAccessor allows at most three
 * lifesteal events in one game tick. Hits in the same tick do not stack: each only adds what its
 * heal exceeds the largest heal already granted that tick. With the blood ancestor talent, healing
 * above max health also turns into absorption.
 */
package com.example.template.util;

import com.example.template.ModEffects;
import com.example.template.armor.BloodTideArmorHandler;
import com.example.template.config.ModConfig;
import com.example.template.extension.LifestealDataAccessor;
import com.example.template.item.ItemTypeUtils;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

public class LifestealHandler {
    /**
     * Returns without effect on non-positive damage or a null attacker or target.
     */
    public static void handleLifesteal(class_3222 attacker, class_1309 target, float damage, class_1282 source) {
        if (damage <= 0 || attacker == null || target == null) return;

        // 核心限制：只在主手持近战武器时触发
        // 远程武器不触发吸血
        if (!ItemTypeUtils.isMeleeWeapon(attacker.method_6047())) {
            return;
        }
        
        // 额外检查：确保是攻击者的直接攻击（排除投射物等）
        if (source.method_5526() != attacker) {
            return;
        }

        // Rates are fractions of the damage dealt, so 0.25 means 25% of damage is returned as
        // health.
        float totalRate = 0;
        
        // 通用吸血 (LIFESTEAL)
        totalRate += TalentData.getTalentValue(attacker, TalentType.LIFESTEAL);
        
        // 吸血鬼/汲血效果 (BLOOD_FEAST)
        if (attacker.method_6059(ModEffects.BLOOD_FEAST.get())) {
            totalRate += 0.25f;
        }
        
        // 传说造化：吸血鬼祖 (ULTIMATE_VAMPIRE)
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VAMPIRE)) {
            totalRate += ModConfig.LEGEND_VAMPIRE_LIFESTEAL;
        }
        
        // 传说造化：海神 (LEGEND_SEA_SOVEREIGN)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SEA_SOVEREIGN) && attacker.method_5799()) {
            // +10%
            totalRate += 0.10f;
        }

        // 传说造化：鲜血祖神 (LEGEND_BLOOD_ANCESTOR)
        boolean hasAncestor = TalentData.hasTalent(attacker, TalentType.LEGEND_BLOOD_ANCESTOR);
        if (hasAncestor) {
             totalRate += ModConfig.LEGEND_BLOOD_ANCESTOR_LIFESTEAL;
        }

        // 血潮装备
        int pieces = com.example.template.armor.BloodTideArmorHandler.countBloodTidePieces(attacker);
        if (pieces >= 2) {
            totalRate += 0.05f; // +5%
        }

        // 周围 5 格内亡灵法师光环，取最高值
        float[] maxAura = {0.0f};
        attacker.method_37908().method_18467(class_3222.class, attacker.method_5829().method_1014(5.0)).forEach(nearbyPlayer -> {
            if (TalentData.hasTalent(nearbyPlayer, TalentType.ULTIMATE_NECROMANCER)) {
                float auraRate = 0.10f; // +10%
                auraRate += TalentData.getMasteryLevel(nearbyPlayer, TalentType.ULTIMATE_NECROMANCER, "UTILITY") * 0.005f;
                if (auraRate > maxAura[0]) maxAura[0] = auraRate;
            }
        });
        totalRate += maxAura[0];

        // With no positive rate, the per-tick bookkeeping below is left untouched.
        if (totalRate <= 0) return;
        
        // World time in ticks is the key that tells whether this hit is in the same tick as the
        // last one.
        long currentTime = attacker.method_37908().method_8510();
        
        // 通过 Mixin 扩展的玩家数据，记录同一 tick 内的吸血次数与已吸血量
        if (attacker instanceof LifestealDataAccessor accessor) {
             // The first hit of a new tick resets both the event count and the largest heal
             // recorded for the tick.
             if (accessor.templateMod$getLastAttackTime() != currentTime) {
                accessor.templateMod$setLastAttackTime(currentTime);
                accessor.templateMod$setLifestealCount(0);
                accessor.templateMod$setMaxLifestealInTick(0.0f);
            }
            
            // Stops at the fourth and later hits in one tick.
            if (accessor.templateMod$getLifestealCount() >= 3) return;
            
            // 吸血上限: 10% 最大生命
            // 血潮装备 4 件: 上限 15%
            float capMultiplier = (pieces >= 4) ? 0.15f : 0.10f;
            float maxHealCap = attacker.method_6063() * capMultiplier;

            // Example: 20 damage at rate 0.3 gives 6, but with 20 max health and fewer than 4
            // pieces the cap is 2, so 2 is used.
            float potentialHeal = Math.min(damage * totalRate, maxHealCap);
            
            float alreadyHealed = accessor.templateMod$getMaxLifestealInTick();
            // A hit that would not exceed the tick's largest heal still uses up one of the three
            // events.
            if (potentialHeal <= alreadyHealed) {
                accessor.templateMod$setLifestealCount(accessor.templateMod$getLifestealCount() + 1);
                return;
            }
            
            // Example: an earlier hit this tick reached 2 and this one reaches 3, so only 1 is
            // healed and the tick's total equals the largest single potential.
            float finalHeal = potentialHeal - alreadyHealed;
            if (finalHeal <= 0) return;

            // 应用吸血
            // 鲜血祖神：溢出部分转为护盾值
            if (hasAncestor) {
                 // 检查生命值
                 float currentHP = attacker.method_6032();
                 float maxHP = attacker.method_6063();
                 // Example: 18 of 20 health healed by 4 gives an excess of 2, added to absorption
                 // but capped at 20 × (0.5 + 0.05 × level), which is 12 at level 2.
                 if (currentHP + finalHeal > maxHP) {
                     float excess = (currentHP + finalHeal) - maxHP;
                     float currentAbs = attacker.method_6067();
                     // 上限：50% 最大生命 + 5% 精通/级
                     int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_BLOOD_ANCESTOR, "UTILITY");
                     float maxAbs = maxHP * (0.5f + level * 0.05f);
                     attacker.method_6073(Math.min(maxAbs, currentAbs + excess));
                 }
            }
            
            attacker.method_6025(finalHeal);
            
            // Stores the full potential, not the amount actually healed, because it is the
            // high-water mark later hits in this tick are compared against.
            accessor.templateMod$setMaxLifestealInTick(potentialHeal);
            accessor.templateMod$setLifestealCount(accessor.templateMod$getLifestealCount() + 1);
        }
    }
}
