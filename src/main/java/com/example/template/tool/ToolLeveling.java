/*
 * Keeps a tool level and XP count in each item stack's tag and turns XP gains into level-ups.
 * addXP adds the seal bonus and the refining bonus to the raw amount. It then spends XP against
 * the per-level cost from WeaponLeveling until the XP runs short or the cap is reached, and writes
 * the level and the leftover XP back to the tag. The getters clamp stored values, so a stack with
 * no tag reads as level 1 with 0 XP. The cap is the stack's own MaxGrowthLevel value when present,
 * else 100.
 */
package com.example.template.tool;

import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.weapon.WeaponLeveling;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class ToolLeveling {
    public static final String NBT_LEVEL = "ToolLevel";
    public static final String NBT_XP = "ToolXP";
    public static final String NBT_MAX_LEVEL = "MaxGrowthLevel";
    public static final int MAX_LEVEL = 100;
    
    public static boolean isTool(class_1799 stack) {
        return ItemTypeUtils.isTool(stack);
    }
    
    /**
     * The cap is per stack: a stored value replaces the default MAX_LEVEL, so a stack can cap
     * below or above 100.
     */
    public static int getMaxLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_MAX_LEVEL)) {
            return tag.method_10550(NBT_MAX_LEVEL);
        }
        return MAX_LEVEL;
    }
    
    /**
     * Clamps the stored level into 1..getMaxLevel. For example, a stored 0 reads as 1, and a
     * stored 150 under a cap of 100 reads as 100.
     */
    public static int getLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        int maxLevel = getMaxLevel(stack);
        if (tag != null && tag.method_10545(NBT_LEVEL)) {
            return Math.min(Math.max(1, tag.method_10550(NBT_LEVEL)), maxLevel);
        }
        return 1;
    }
    
    public static long getXP(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_XP)) {
            // A negative stored XP value reads as 0.
            return Math.max(0L, tag.method_10537(NBT_XP));
        }
        return 0L;
    }
    
    /**
     * Cost to leave currentLevel under the default cap of 100; WeaponLeveling computes the value.
     */
    public static long getXPForNextLevel(int currentLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel, MAX_LEVEL);
    }
    
    public static long getXPForNextLevel(int currentLevel, int maxLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel, maxLevel);
    }
    
    /**
     * Returns a fraction, not a percent. Level 50 gives 49 × 0.003 = 0.147 and level 100 gives
     * 0.297. Level 105 gives 0.297 + 5 × 0.01 = 0.347, which is reachable only when a stack's own
     * cap is above 100.
     */
    public static float getSpeedBonusPercentage(int level) {
        if (level <= 1) return 0.0f;
        
        float bonus = 0.0f;
        
        // 每级 0.3% 挖掘速度，最高 100 级约 30%
        int baseLevel = Math.min(level, MAX_LEVEL);
        bonus += (baseLevel - 1) * 0.003f; // 从1级开始计算, 1级不提供加成
        
        // 101级起每级 +1%
        if (level > MAX_LEVEL) {
            int extraLevels = level - MAX_LEVEL;
            bonus += extraLevels * 0.01f;
        }
        
        return bonus;
    }
    
    public static void addXP(class_1799 stack, long amount, class_3222 player) {
        if (!isTool(stack)) return;
        
        class_2487 tag = stack.method_7948();
        
        // Check for Seal Attributes (Growth XP)
        if (tag.method_10573("SealAttributes", 9)) {
            class_2499 sealList = tag.method_10554("SealAttributes", 10);
            for (int i = 0; i < sealList.size(); i++) {
                class_2487 sealTag = sealList.method_10602(i);
                if (sealTag.method_10545("InternalExtraGrowthXPBase")) {
                    amount += (long) sealTag.method_10550("InternalExtraGrowthXPBase");
                }
            }
        }
        
        // Apply refining bonus
        double bonus = RefiningHandler.getTotalRefinedValue(player, RefinedAttribute.GROWTH_XP);
        if (bonus > 0) {
            // Multiplies by 1 + bonus and truncates toward zero; for example, 20 XP with a 0.5
            // bonus becomes 30.
            amount = (long) (amount * (1.0 + bonus));
        }

        int maxLevel = getMaxLevel(stack);
        int currentLevel = getLevel(stack);
        // At the cap nothing is added or stored, so the gain is dropped.
        if (currentLevel >= maxLevel) return;
        
        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        
        long needed = getXPForNextLevel(currentLevel, maxLevel);
        boolean leveledUp = false;
        
        // One call can grant several levels, and leftover XP carries into the next level. A cost
        // of 0 or less ends the loop instead of granting free levels.
        while (needed > 0 && newXP >= needed && currentLevel < maxLevel) {
            newXP -= needed;
            currentLevel++;
            leveledUp = true;
            needed = getXPForNextLevel(currentLevel, maxLevel);
        }
        
        // Both values are written even when no level was gained, because the XP total still
        // changed.
        tag.method_10569(NBT_LEVEL, currentLevel);
        tag.method_10544(NBT_XP, newXP);
        
        if (leveledUp) {
            // Shows the new level with its speed bonus as a percent to one decimal place, then
            // plays a sound at the player's position.
            player.method_7353(class_2561.method_43470("§e工具升级！当前等级: " + currentLevel + " (+" + String.format("%.1f", getSpeedBonusPercentage(currentLevel) * 100.0f) + "% 挖掘速度)"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
        }
    }
}
