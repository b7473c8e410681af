/*
 * Stores a jade tablet's progress as an integer total in the stack's NBT under JadeTotalValue,
 * where a missing tag counts as 1, and maps that total to a star level from 0 to 5 by powers of
 * two. Right-clicking while both hands hold the same JadeTabletItem subclass merges them on the
 * server. The higher-valued stack keeps the summed total, capped at 32, and one tablet is taken
 * from the other stack. The tooltip reads the same total to show the stars, the tablets already
 * absorbed and how many more are needed for the next level.
 */
package com.example.template.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public abstract class JadeTabletItem extends class_1792 {

    public static final String NBT_JADE_VALUE = "JadeTotalValue";
    public static final int MAX_LEVEL = 5; // 最大等级为5星

    /**
     * 核心逻辑：计算达到指定等级所需的总值。
     * @param level 星级 (0 到 5)
     * @return 达到该星级所需的总值
     */
    public static int getMinTotalValueForLevel(int level) {
        // 5星需要 2^5 = 32, 4星需要 2^4 = 16, 以此类推
        return (int) Math.pow(2, Math.min(level, MAX_LEVEL));
    }

    /**
     * 核心逻辑：根据总值推算出当前等级（星数）。
     * @param totalValue 玉板总值
     * @return 当前等级 (0 到 5)
     */
    public static int getLevelFromValue(int totalValue) {
        // Thresholds match getMinTotalValueForLevel, so a total of 20 falls between 16 and 32 and
        // gives 4 stars. Totals below 2, including zero or negative values, give 0.
        if (totalValue >= 32) return 5;
        if (totalValue >= 16) return 4;
        if (totalValue >= 8) return 3;
        if (totalValue >= 4) return 2;
        if (totalValue >= 2) return 1;
        return 0;
    }

    /**
     * 获取玉板的总值。默认为 1。
     */
    public static int getTotalValue(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // Only the presence of the key is checked before reading. A stack that has a tag but not
        // this key still falls through to the default.
        if (nbt != null && nbt.method_10545(NBT_JADE_VALUE)) {
            return nbt.method_10550(NBT_JADE_VALUE);
        }
        return 1; // 默认总值为1，代表0星
    }

    /**
     * 获取玉板的星级。
     */
    public static int getStars(class_1799 stack) {
        return getLevelFromValue(getTotalValue(stack));
    }

    public JadeTabletItem(class_1792.class_1793 pSettings) {
        super(pSettings);
    }

    /**
     * 设置玉板总值的辅助方法
     */
    public static void setTotalValue(class_1799 stack, int newValue) {
        // 限制最大值为32
        int cappedValue = Math.min(newValue, 32);
        // A merge of 20 and 16 asks for 36, but 32 is stored, which getLevelFromValue reads as 5
        // stars.
        stack.method_7948().method_10569(NBT_JADE_VALUE, cappedValue);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Both hands are read whichever hand triggered the use, so the merge behaves the same from
        // either hand.
        class_1799 mainHandStack = player.method_5998(class_1268.field_5808);
        class_1799 offHandStack = player.method_5998(class_1268.field_5810);

        // 检查是否双持了相同种类的玉板
        if (!mainHandStack.method_7960() && !offHandStack.method_7960() &&
                mainHandStack.method_7909() == offHandStack.method_7909() &&
                mainHandStack.method_7909() instanceof JadeTabletItem) {

            if (!level.field_9236) { // 逻辑在服务器端执行

                // Both values are read before either stack changes. The item identity check above
                // means tablets of different subclasses never merge.
                int mainValue = getTotalValue(mainHandStack);
                int offValue = getTotalValue(offHandStack);

                // 如果任一玉板已满级，提示一下
                if (mainValue >= 32 || offValue >= 32) {
                    // Returning before any change means no tablet is consumed when either side is
                    // already at 32.
                    player.method_7353(class_2561.method_43470("§c该玉板已达到最高强化等级！"), true);
                    return class_1271.method_22431(mainHandStack);
                }

                // 计算新总值
                int newTotalValue = mainValue + offValue;

                // 决定哪个物品是主物品，哪个是消耗品
                class_1799 itemToKeep;
                class_1799 itemToConsume;

                // Ties keep the main-hand stack. With 4 in the main hand and 8 in the off hand,
                // the off-hand stack becomes 12 (2 stars) and the main-hand stack loses one
                // tablet.
                if (mainValue >= offValue) {
                    itemToKeep = mainHandStack;
                    itemToConsume = offHandStack;
                } else {
                    itemToKeep = offHandStack;
                    itemToConsume = mainHandStack;
                }

                // 应用强化
                setTotalValue(itemToKeep, newTotalValue);

                // 消耗另一块玉板
                itemToConsume.method_7934(1);

                // 反馈信息
                level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14559, class_3419.field_15248, 1.0F, 1.2F);
                // The level and total shown come from the uncapped sum rather than the stored
                // value; a sum of 36 still reports level 5.
                int newLevel = getLevelFromValue(newTotalValue);
                player.method_7353(class_2561.method_43470("§a玉板强化成功！当前等级: §e" + newLevel + " §7(当前总数: " + newTotalValue + "/" + 32 + ")"), true);
            }
            // 两端都返回主手物品的成功状态
            return class_1271.method_29237(mainHandStack, level.method_8608());
        }
        // Any other use, such as an empty hand or two different items, falls through to the
        // default behaviour.
        return super.method_7836(level, player, hand);
    }

    @Override
    public void method_7851(class_1799 pStack, @Nullable class_1937 pLevel, List<class_2561> pTooltip, class_1836 pFlag) {
        // Absorbed tablets are shown as total minus 1, because a fresh tablet starts at 1. For
        // example, a total of 11 gives 3 stars, 10 absorbed, and 16 - 11 = 5 more needed for 4
        // stars.
        int totalValue = getTotalValue(pStack);
        int currentLevel = getLevelFromValue(totalValue);

        if (currentLevel > 0) {
            pTooltip.add(class_2561.method_43470("§6强化等级: " + "★".repeat(currentLevel) + "§7 (" + currentLevel + "/" + MAX_LEVEL + ")"));
        } else {
            pTooltip.add(class_2561.method_43470("§8强化等级: 0/" + MAX_LEVEL));
        }
        pTooltip.add(class_2561.method_43470("§f已填入玉板: §b" + (totalValue - 1)).method_27692(class_124.field_1068));
        // At 5 stars (a total of 32 or more) no next target is computed, so
        // getMinTotalValueForLevel is only asked for levels 1 to 5 here.
        if (currentLevel < MAX_LEVEL) {
            int nextLevelTargetValue = getMinTotalValueForLevel(currentLevel + 1);
            int needed = nextLevelTargetValue - totalValue;
            pTooltip.add(class_2561.method_43470("§f距离下一级还需: §e" + needed + " §f块玉板").method_27692(class_124.field_1068));
        } else {
            pTooltip.add(class_2561.method_43470("§a已达到最高等级").method_27692(class_124.field_1060));
        }
        
        pTooltip.add(class_2561.method_43470("§7(双持相同玉板右键以强化)"));
        // The parent's lines are appended after the tablet lines.
        super.method_7851(pStack, pLevel, pTooltip, pFlag);
    }
}
