/*
 * Keeps a weapon's level and XP in its NBT, turns XP into levels along a cost curve, and applies
 * the level's damage bonus by rewriting the stack's main-hand attack damage modifier. addXP is the
 * entry point: it adds seal bonuses, scales by the player's refined growth bonus, rolls the XP
 * through as many levels as it pays for, writes the tag, then refreshes the modifier and messages
 * the player. The level cap comes from the stack's MaxGrowthLevel tag, defaulting to 100; past
 * 100, both XP cost and damage bonus follow separate endless formulas.
 */
package com.example.template.weapon;

import com.example.template.CommonClass;
import com.example.template.item.ItemTypeUtils;
import com.example.template.monster.MonsterRarity;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1835;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public class WeaponLeveling {
    public static final String NBT_LEVEL = "WeaponLevel";
    public static final String NBT_XP = "WeaponXP";
    public static final String NBT_MAX_LEVEL = "MaxGrowthLevel"; // 允许NBT覆盖上限
    
    // 最大等级
    public static final int MAX_LEVEL = 100;
    // 增强型封印上限 (120级)
    public static final int ENHANCED_MAX_LEVEL = 120;

    /**
     * A fixed UUID used to find and remove modifiers tagged as the level bonus.
     */
    private static final UUID WEAPON_LEVEL_DAMAGE_UUID = UUID.fromString("b8b8b8b8-b8b8-b8b8-b8b8-b8b8b8b8b8b8");

    /**
     * Counts both melee and ranged weapons as levelable.
     */
    public static boolean isWeapon(class_1799 stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    public static int getMaxLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_MAX_LEVEL)) {
            return tag.method_10550(NBT_MAX_LEVEL);
        }
        return MAX_LEVEL;
    }

    /**
     * A stored level is clamped to the range 1 through the cap, so a stored 0 reads as 1 and 150
     * under a cap of 100 reads as 100; a missing tag gives 1.
     */
    public static int getLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        int max = getMaxLevel(stack);
        if (tag != null && tag.method_10545(NBT_LEVEL)) {
            return Math.min(Math.max(1, tag.method_10550(NBT_LEVEL)), max);
        }
        return 1;
    }

    public static long getXP(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_XP)) {
            // A negative stored value reads as 0.
            return Math.max(0, tag.method_10537(NBT_XP));
        }
        return 0;
    }

    public static long getXPForNextLevel(int currentLevel) {
        // 默认使用 100 作为上限
        return getXPForNextLevel(currentLevel, MAX_LEVEL);
    }

    /**
     * Returns 0 at or above the cap, which callers treat as no next level. Examples: level 2 needs
     * 141, level 99 needs 2236, level 100 under a cap of 120 needs 5000, and level 101 needs 5500.
     */
    public static long getXPForNextLevel(int currentLevel, int maxLevel) {
        if (currentLevel >= maxLevel) return 0;
        
        if (currentLevel >= MAX_LEVEL) {
             // 100级之后的无尽模式：急剧上升
             double baseXP = 5000;
             int breakthroughLevel = currentLevel - MAX_LEVEL;
             // 指数增长: 5000 * 1.1^n
             return (long) (baseXP * Math.pow(1.1, breakthroughLevel));
        }
        
        // 等级 1 -> 2 只需要 100 点经验
        if (currentLevel == 1) return 100;
        
        // 公式: 120 * (1.0 + 0.18 * (currentLevel - 1))
        return (long) (120.0 * (1.0 + 0.18 * (currentLevel - 1)));
    }

    /**
     * Returns a fraction rather than a percent. Level 10 gives 9 × 0.002 + 0.004 = 0.022, level
     * 100 gives 0.198 plus 0.1 in milestones = 0.298, and level 110 adds 0.10 for 0.398.
     */
    public static float getDamageBonusPercentage(int level) {
        if (level <= 1) return 0;
        
        float bonus = 0;
        // Milestones and the per-level rate stop at 100, so endless levels are only counted by the
        // separate 1% step below.
        int baseLevel = Math.min(level, 100);
        
        // 1. 每一级，获得0.2%的伤害加成
        bonus += (baseLevel - 1) * 0.002f;
        
        // 2. 10级时，总计额外提高0.4%的伤害加成
        if (baseLevel >= 10) bonus += 0.004f;
        
        // 3. 20级时，总计额外提高0.5%的伤害加成
        if (baseLevel >= 20) bonus += 0.005f;
        
        // 4. 30级时，总计额外提高0.6%的伤害加成
        if (baseLevel >= 30) bonus += 0.006f;
        
        // 5. 40级时，总计额外提高0.7%的伤害加成
        if (baseLevel >= 40) bonus += 0.007f;
        
        // 6. 50级时，总计额外提高0.8%的伤害加成
        if (baseLevel >= 50) bonus += 0.008f;
        
        // 7. 60级时，总计额外提高0.9%的伤害加成
        if (baseLevel >= 60) bonus += 0.009f;
        
        // 8. 70级时，总计额外提高1.0%的伤害加成
        if (baseLevel >= 70) bonus += 0.01f;
        
        // 9. 80级时，总计额外提高1.2%的伤害加成
        if (baseLevel >= 80) bonus += 0.012f;
        
        // 10. 90级时，总计额外提高1.4%的伤害加成
        if (baseLevel >= 90) bonus += 0.014f;
        
        // 11. 100级时，总计额外提高2.5%的伤害加成
        if (baseLevel >= 100) bonus += 0.025f;

        // 12. 超过100级后无尽模式，每一级 1%
        if (level > 100) {
            int extraLevels = level - 100;
            bonus += extraLevels * 0.01f;
        }
        
        return bonus;
    }

    /**
     * Any other rarity value gives no XP.
     */
    public static long getXPFromRarity(MonsterRarity rarity) {
        switch (rarity) {
            case COMMON: return 1;
            case UNCOMMON: return 10;
            case RARE: return 50; // 稀有
            case EPIC: return 300; // 罕见
            case LEGENDARY: return 1500; // 传奇
            case MYTHIC: return 10000; // 超越
            default: return 0;
        }
    }
    
    /**
     * Seal bonuses are added before the refining multiplier, so the multiplier also scales them:
     * 10 base plus a seal of 5 at bonus 0.2 becomes 18.
     */
    public static void addXP(class_1799 stack, long amount, class_3222 player) {
        if (!isWeapon(stack)) return;
        
        // 检查 SealAttributes 中的成长经验封印，按固定值叠加
        class_2487 tag = stack.method_7948();
        // Type 9 is an NBT list and 10 a compound, so only a list of compounds is read.
        if (tag.method_10573("SealAttributes", 9)) {
            class_2499 sealList = tag.method_10554("SealAttributes", 10);
            for (int i = 0; i < sealList.size(); i++) {
                class_2487 sealTag = sealList.method_10602(i);
                if (sealTag.method_10545("InternalExtraGrowthXPBase")) {
                    amount += (long) sealTag.method_10550("InternalExtraGrowthXPBase");
                }
            }
        }
        
        // 应用进阶加成 (GROWTH_XP)
        double bonus = RefiningHandler.getTotalRefinedValue(player, RefinedAttribute.GROWTH_XP);
        if (bonus > 0) {
            amount = (long) (amount * (1.0 + bonus));
        }
        
        int maxLevel = getMaxLevel(stack);
        int currentLevel = getLevel(stack);
        // At the cap, nothing is written and no message is sent, so any further XP is dropped.
        if (currentLevel >= maxLevel) return;
        
        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        
        long needed = getXPForNextLevel(currentLevel, maxLevel);
        boolean leveledUp = false;

        // One gain can cross several levels, with the remainder carried forward. Example: level 1
        // with 0 XP gains 300, pays 100 to reach level 2, pays 141 to reach 3, and stops with 59
        // of the 163 needed.
        while (needed > 0 && newXP >= needed && currentLevel < maxLevel) {
            newXP -= needed;
            currentLevel++;
            leveledUp = true;
            // At the cap this returns 0, which ends the loop and keeps the leftover XP.
            needed = getXPForNextLevel(currentLevel, maxLevel);
        }
        
        tag.method_10569(NBT_LEVEL, currentLevel);
        tag.method_10544(NBT_XP, newXP);
        
        // The modifier is only rebuilt when the level changed.
        if (leveledUp) {
            updateDamageModifier(stack, currentLevel);
            player.method_7353(class_2561.method_43470("§6武器升级！当前等级: " + currentLevel + 
                " (+" + String.format("%.1f", getDamageBonusPercentage(currentLevel) * 100) + "% 伤害)"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
        } else {
             // The amount shown already includes seals and the multiplier, and a needed value of 0
             // is shown as MAX.
             player.method_7353(class_2561.method_43470("§a武器获得经验: +" + amount + " (" + newXP + "/" + (needed > 0 ? needed : "MAX") + ")"), true);
        }
    }

    /**
     * Rescales the default main-hand attack damage entry in the stack's AttributeModifiers list so
     * that total damage is (1 + base) × (1 + bonus) − 1.
     */
    public static void updateDamageModifier(class_1799 stack, int level) {
        class_2487 nbt = stack.method_7948();
        float bonus = getDamageBonusPercentage(level);

        // Stacks whose item is a class_1811 but not a class_1835 are left unchanged.
        if (stack.method_7909() instanceof class_1811 && !(stack.method_7909() instanceof class_1835)) return;

        // Ensure defaults exist
        CommonClass.ensureDefaultAttributesInNbt(stack, nbt, class_1304.field_6173); // MAINHAND

        if (nbt.method_10573("AttributeModifiers", 9)) {
            class_2499 listTag = nbt.method_10554("AttributeModifiers", 10);
            
            // Remove old level modifiers
            for (int i = listTag.size() - 1; i >= 0; i--) {
                class_2487 tag = listTag.method_10602(i);
                if (tag.method_25928("UUID") && tag.method_25926("UUID").equals(WEAPON_LEVEL_DAMAGE_UUID)) {
                    listTag.method_10536(i);
                }
            }
            
            // Update the item's default mainhand attack damage modifier
            for (int i = 0; i < listTag.size(); i++) {
                class_2487 modTag = listTag.method_10602(i);
                String attrName = modTag.method_10558("AttributeName");
                String slot = modTag.method_10558("Slot");
                
                // Only the attack damage entry for the main-hand slot is rescaled.
                if (attrName.equals("minecraft:generic.attack_damage") && slot.equals(class_1304.field_6173.method_5923())) {
                    String modName = modTag.method_10558("Name");
                    if (modName.equals("Weapon modifier") || modName.equals("Tool modifier")) {
                        // Read the unmodified amount from the item's default modifiers
                        double originalAmount = 0;
                        // The base is read from the item's own default modifiers, not the stored
                        // Amount, so repeated level-ups do not compound. Example: base 6 with
                        // bonus 0.298 gives 7 × 1.298 − 1 = 8.086.
                        Multimap<class_1320, class_1322> defaultMods = stack.method_7909().method_7844(class_1304.field_6173);
                        // If no default modifier has a matching name, the base stays 0 and the new
                        // amount equals the bonus.
                        for (class_1322 dm : defaultMods.get(class_5134.field_23721)) {
                            if (dm.method_6185().equals(modName)) {
                                originalAmount = dm.method_6186();
                                break;
                            }
                        }
                        
                        // Scale the total damage (base 1 + modifier) by (1 + bonus)
                        double newAmount = (1.0 + originalAmount) * (1.0 + bonus) - 1.0;
                        
                        modTag.method_10549("Amount", newAmount);
                    }
                }
            }
        }
    }
    
    /**
     * Serializes a modifier and adds the attribute's registry id and, when a slot is given, the
     * slot name.
     */
    private static class_2487 createModifierTag(class_1320 attr, class_1322 mod, class_1304 slot) {
        class_2487 tag = mod.method_26860();
        tag.method_10582("AttributeName", class_7923.field_41190.method_10221(attr).toString());
        if (slot != null) tag.method_10582("Slot", slot.method_5923());
        return tag;
    }
}
