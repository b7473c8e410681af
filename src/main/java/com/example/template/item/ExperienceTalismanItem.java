/*
 * A consumable that adds random experience (50 to 200 per talisman) to the levelling item held in
 * the other hand. On use, processXP rejects empty targets, items without a weapon, tool or armour
 * level tag, and items already at max level. The client returns success early so the hand
 * animates, while the server does the work. Sneaking uses the whole stack until the target hits
 * max level, and only the talismans actually used are consumed, except in creative. addXPToItem
 * and isMaxLevel check the weapon, armour and tool systems in that order.
 */
package com.example.template.item;

import com.example.template.armor.ArmorLeveling;
import com.example.template.tool.ToolLeveling;
import com.example.template.weapon.WeaponLeveling;

import java.util.List;
import java.util.Random;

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
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class ExperienceTalismanItem extends class_1792 {
    private static final Random random = new Random();
    
    public ExperienceTalismanItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 heldItem = player.method_5998(hand);
        // The target is whichever hand did not trigger the use.
        class_1268 targetHand = hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 targetItem = player.method_5998(targetHand);

        // 目标为另一只手中的物品
        if (processXP(level, player, heldItem, targetItem)) {
            // Success when experience was applied or predicted on the client; otherwise a pass.
            return class_1271.method_22427(heldItem);
        }

        return class_1271.method_22430(heldItem);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("§7右键为另一只手中的装备注入经验"));
        tooltip.add(class_2561.method_43470("§6§lShift+右键：一键消耗所有经验符"));
        tooltip.add(class_2561.method_43470("§c要求：目标装备必须已开启成长等级").method_27692(class_124.field_1056));
        tooltip.add(class_2561.method_43470("§8基础经验值：50 ~ 200").method_27692(class_124.field_1056));
    }

    private boolean processXP(class_1937 level, class_1657 player, class_1799 talisman, class_1799 targetItem) {
        // An empty other hand passes silently with no message.
        if (targetItem.method_7960()) return false;

        // 核心逻辑限制：只有拥有 NBT 成长等级数据的物品才能使用经验符
        if (!hasGrowthLevel(targetItem)) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备尚未开启成长等级，无法使用经验护符！"), true);
            }
            return false;
        }

        // 执行等级上限校验
        if (isMaxLevel(targetItem)) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备等级已满，无法继续注入经验！"), true);
            }
            return false;
        }

        // The client stops here with true to show the use animation; only the server changes the
        // item and stack count.
        if (level.field_9236) return true; // 客户端预判返回上手效果

        class_3222 serverPlayer = (class_3222) player;
        boolean isShiftDown = player.method_5715();
        // Sneaking uses the whole talisman stack; otherwise exactly one is used.
        int count = isShiftDown ? talisman.method_7947() : 1;
        int usedCount = 0;
        long totalXpGain = 0;

        for (int i = 0; i < count; i++) {
            // Max level is checked before each talisman, so none are wasted once the cap is
            // reached. For example, with 10 talismans where the item maxes after the third, 3 are
            // used and 7 remain.
            if (isMaxLevel(targetItem)) break;

            // nextInt(151) returns 0 to 150, so each talisman gives 50 to 200 inclusive.
            long xpAmount = 50 + random.nextInt(151); // 50~200 经验数值
            addXPToItem(targetItem, xpAmount, serverPlayer);

            usedCount++;
            totalXpGain += xpAmount;
        }

        if (usedCount > 0) {
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14627, class_3419.field_15248, 1.0f, 1.0f);
            
            if (!player.method_31549().field_7477) {
                // Creative players keep their talismans; only the counted uses are removed.
                talisman.method_7934(usedCount);
            }
            // The summary message is shown only for the sneaking bulk use.
            if (isShiftDown) {
                player.method_7353(class_2561.method_43470("§a一键使用了 " + usedCount + " 个经验符，获得 " + totalXpGain + " 经验"), true);
            }
            return true;
        }

        return false;
    }

    private void addXPToItem(class_1799 stack, long amount, class_3222 player) {
        // Checks run in order, so an item recognized by several systems gets experience only
        // through the first match.
        if (WeaponLeveling.isWeapon(stack)) WeaponLeveling.addXP(stack, amount, player);
        else if (ArmorLeveling.isArmor(stack)) ArmorLeveling.addXP(stack, amount, player);
        else if (ToolLeveling.isTool(stack)) ToolLeveling.addXP(stack, amount, player);
    }

    private boolean isMaxLevel(class_1799 stack) {
        if (WeaponLeveling.isWeapon(stack)) {
            return WeaponLeveling.getLevel(stack) >= WeaponLeveling.getMaxLevel(stack);
        }
        if (ArmorLeveling.isArmor(stack)) {
            return ArmorLeveling.getLevel(stack) >= ArmorLeveling.getMaxLevel(stack);
        }
        if (ToolLeveling.isTool(stack)) {
            return ToolLeveling.getLevel(stack) >= ToolLeveling.getMaxLevel(stack);
        }
        // Items that none of the three systems recognize count as maxed. So they get the "max
        // level" message and no experience, even if they carry a level tag.
        return true;
    }

    /**
     * 检查 NBT 标签是否具备成长等级，用于判定是否开启经验系统
     */
    private boolean hasGrowthLevel(class_1799 stack) {
        // Only checks that one of the three keys exists, not which levelling system recognizes the
        // item; isMaxLevel makes that decision.
        class_2487 tag = stack.method_7969();
        if (tag == null) return false;

        // 只有对应的武器/工具/盔甲开启成长属性后才会拥有以下对应的 NBT 等级标签
        return tag.method_10545("WeaponLevel") || 
               tag.method_10545("ToolLevel") || 
               tag.method_10545("ArmorLevel");
    }
}
