/*
 * Reads two numbers per item stack. The enhancement level is the integer tag
 * "EmeraldUpgradeLevel". The growth level comes from WeaponLeveling, ToolLeveling or
 * ArmorLeveling, chosen by the item's kind. Both numbers are summed over a player's main hand,
 * offhand, field_7548, field_7547 and the list from PlatformHooks.getCurios. Every per-slot method
 * returns 0 for a null player, and each total adds its five per-slot results.
 */
package com.example.template.api;

import com.example.template.PlatformHooks;
import com.example.template.armor.ArmorLeveling;
import com.example.template.item.ItemTypeUtils;
import com.example.template.tool.ToolLeveling;
import com.example.template.weapon.WeaponLeveling;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class PuyuAPI {

    // ===========================================
    // 强化等级 (Emerald Upgrade) API
    // ===========================================

    /**
     * 获取指定物品堆的强化等级
     * 
     * @param stack 物品堆
     * @return 强化等级 (如果为空或无 NBT 则返回0)
     */
    public static int getEnhancementLevel(class_1799 stack) {
        if (stack == null || stack.method_7960())
            return 0;
        // Stacks that fail method_7985 return early, so method_7969 is dereferenced only after
        // that check passes.
        if (!stack.method_7985())
            return 0;
        return stack.method_7969().method_10550("EmeraldUpgradeLevel");
    }

    /**
     * 获取玩家主手的强化等级
     * 
     * @param player 玩家
     * @return 主手强化等级 (非装备时返回0)
     */
    public static int getMainhandEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        class_1799 stack = player.method_6047();
        // A non-equipment stack in hand yields 0, even if it carries an EmeraldUpgradeLevel tag.
        if (!isEquipment(stack))
            return 0;
        return getEnhancementLevel(stack);
    }

    /**
     * 获取玩家副手的强化等级
     * 
     * @param player 玩家
     * @return 副手强化等级 (非装备时返回0)
     */
    public static int getOffhandEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        class_1799 stack = player.method_6079();
        if (!isEquipment(stack))
            return 0;
        return getEnhancementLevel(stack);
    }

    /**
     * 获取玩家盔甲栏的强化等级总和
     * 
     * @param player 玩家
     * @return 盔甲总强化等级
     */
    public static int getArmorEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        for (class_1799 stack : player.method_31548().field_7548) {
            if (isEquipment(stack)) {
                total += getEnhancementLevel(stack);
            }
        }
        return total;
    }

    /**
     * 获取玩家背包栏的强化等级总和 (不含主手/副手/盔甲)
     * 
     * @param player 玩家
     * @return 背包总强化等级
     */
    public static int getInventoryEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        for (class_1799 stack : player.method_31548().field_7547) {
            // The held stacks are excluded by reference, so a main-hand stack that also sits in
            // field_7547 is counted once in the total. A separate stack that merely looks equal is
            // still counted.
            if (isEquipment(stack) && stack != player.method_6047() && stack != player.method_6079()) {
                total += getEnhancementLevel(stack);
            }
        }
        return total;
    }

    /**
     * 获取玩家饰品栏的强化等级总和
     * 
     * @param player 玩家
     * @return 饰品总强化等级
     */
    public static int getCuriosEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        java.util.List<class_1799> curios = PlatformHooks.getCurios(player);
        // A null list from the platform hook counts as having no curios.
        if (curios != null) {
            for (class_1799 stack : curios) {
                // Unlike the armor and inventory loops, this loop applies no isEquipment filter.
                // getEnhancementLevel still returns 0 for null or empty entries.
                total += getEnhancementLevel(stack);
            }
        }
        return total;
    }

    /**
     * 获取玩家所有装备位的总强化等级
     * 
     * @param player 玩家
     * @return 所有装备位总强化等级 (主手 + 副手 + 盔甲 + 背包 + 饰品)
     */
    public static int getTotalEnhancementLevel(class_1657 player) {
        if (player == null)
            return 0;
        // Example: main hand 3, offhand 0, two armor pieces at 2 each and nothing else gives 3 + 0
        // + 4 + 0 + 0 = 7.
        return getMainhandEnhancementLevel(player)
                + getOffhandEnhancementLevel(player)
                + getArmorEnhancementLevel(player)
                + getInventoryEnhancementLevel(player)
                + getCuriosEnhancementLevel(player);
    }

    // ===========================================
    // 成长等级 (Growth Level: Weapon/Tool/Armor) API
    // ===========================================

    /**
     * 获取指定物品的成长等级
     * 根据物品类型自动使用对应的成长等级
     * 
     * @param stack 物品堆
     * @return 成长等级 (如果为空或不支持成长则返回0)
     */
    public static int getGrowthLevel(class_1799 stack) {
        if (stack == null || stack.method_7960())
            return 0;
        // Branch order decides the source. A stack accepted by both isWeapon and isTool is read
        // through WeaponLeveling. Curios pass isEquipment but have no branch here, so they yield
        // 0.
        if (ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack)) {
            return WeaponLeveling.getLevel(stack);
        } else if (ItemTypeUtils.isTool(stack)) {
            return ToolLeveling.getLevel(stack);
        } else if (ItemTypeUtils.isArmor(stack)) {
            return ArmorLeveling.getLevel(stack);
        }
        return 0;
    }

    /**
     * 获取玩家主手的成长等级
     * 
     * @param player 玩家
     * @return 主手成长等级
     */
    public static int getMainhandGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        return getGrowthLevel(player.method_6047());
    }

    /**
     * 获取玩家副手的成长等级
     * 
     * @param player 玩家
     * @return 副手成长等级
     */
    public static int getOffhandGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        return getGrowthLevel(player.method_6079());
    }

    /**
     * 获取玩家盔甲栏的成长等级总和
     * 
     * @param player 玩家
     * @return 盔甲总成长等级
     */
    public static int getArmorGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        for (class_1799 stack : player.method_31548().field_7548) {
            // No isEquipment filter is applied here, because getGrowthLevel already returns 0 for
            // stacks of an unsupported kind.
            total += getGrowthLevel(stack);
        }
        return total;
    }

    /**
     * 获取玩家背包栏的成长等级总和 (不含主手/副手)
     * 
     * @param player 玩家
     * @return 背包总成长等级
     */
    public static int getInventoryGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        for (class_1799 stack : player.method_31548().field_7547) {
            // This uses the same reference exclusion as getInventoryEnhancementLevel, so the held
            // stacks are not counted twice in getTotalGrowthLevel.
            if (stack != player.method_6047() && stack != player.method_6079()) {
                total += getGrowthLevel(stack);
            }
        }
        return total;
    }

    /**
     * 获取玩家饰品栏的成长等级总和
     * 
     * @param player 玩家
     * @return 饰品总成长等级
     */
    public static int getCuriosGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        int total = 0;
        java.util.List<class_1799> curios = PlatformHooks.getCurios(player);
        if (curios != null) {
            for (class_1799 stack : curios) {
                total += getGrowthLevel(stack);
            }
        }
        return total;
    }

    /**
     * 获取玩家所有装备位的总成长等级
     * 
     * @param player 玩家
     * @return 所有装备位总成长等级 (主手 + 副手 + 盔甲 + 背包 + 饰品)
     */
    public static int getTotalGrowthLevel(class_1657 player) {
        if (player == null)
            return 0;
        return getMainhandGrowthLevel(player)
                + getOffhandGrowthLevel(player)
                + getArmorGrowthLevel(player)
                + getInventoryGrowthLevel(player)
                + getCuriosGrowthLevel(player);
    }

    // ===========================================
    // 通用工具方法
    // ===========================================

    /**
     * 判断物品是否为可强化/可成长的装备
     * 
     * @param stack 物品堆
     * @return 是否为有效的装备物品
     */
    public static boolean isEquipment(class_1799 stack) {
        if (stack == null || stack.method_7960())
            return false;
        // A stack qualifies when any of the five ItemTypeUtils checks accepts it. The enhancement
        // sums use this gate, while getGrowthLevel does its own dispatch by type.
        return ItemTypeUtils.isWeapon(stack)
                || ItemTypeUtils.isRangedWeapon(stack)
                || ItemTypeUtils.isArmor(stack)
                || ItemTypeUtils.isTool(stack)
                || ItemTypeUtils.isCurio(stack);
    }
}
