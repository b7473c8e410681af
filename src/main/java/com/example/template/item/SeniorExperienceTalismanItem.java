/*
 * Implements a consumable talisman that pours random experience into the levelled weapon, armour
 * or tool held in the other hand. The use handler finds the opposite hand's stack and passes both
 * stacks to processXP. That method rejects targets without a level tag or already at their cap. On
 * the server it then spends one talisman, or the whole stack when sneaking, and each one adds
 * 2000–3000 XP through the matching leveling helper until the cap is hit. Only the talismans
 * actually used are removed, and none are removed when the player is in creative mode.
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

public class SeniorExperienceTalismanItem extends class_1792 {

    /**
     * Shared by every instance and used only to roll the XP amount for each talisman.
     */
    private static final Random random = new Random();

    public SeniorExperienceTalismanItem(class_1792.class_1793 pProperties) {
        super(pProperties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 pLevel, class_1657 pPlayer, class_1268 pUsedHand) {
        class_1799 holdingStack = pPlayer.method_5998(pUsedHand);
        // The target is always the opposite hand, so a talisman held in the off hand feeds the
        // main-hand item, and the reverse.
        class_1268 otherHand = pUsedHand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 targetStack = pPlayer.method_5998(otherHand);

        // processXP returns true on the client once the checks pass, so both sides report success
        // while only the server changes the item.
        if (processXP(pLevel, pPlayer, holdingStack, targetStack)) {
            return class_1271.method_22427(holdingStack);
        }

        return class_1271.method_22430(holdingStack);
    }

    @Override
    public void method_7851(class_1799 pStack, @Nullable class_1937 pLevel, List<class_2561> pTooltipComponents, class_1836 pIsAdvanced) {
        pTooltipComponents.add(class_2561.method_43470("§7右键为另一只手中的装备注入大量经验"));
        pTooltipComponents.add(class_2561.method_43470("§6§lShift+右键：一键消耗所有高级经验符"));
        pTooltipComponents.add(class_2561.method_43470("§c要求：目标装备必须已开启成长等级").method_27692(class_124.field_1056));
        pTooltipComponents.add(class_2561.method_43470("§8经验值：2000 ~ 3000").method_27692(class_124.field_1056));
    }

    private boolean processXP(class_1937 level, class_1657 player, class_1799 talisman, class_1799 targetItem) {
        // An empty other hand fails silently, with no message.
        if (targetItem.method_7960()) return false;

        // 检查是否开启成长
        if (!hasGrowthLevel(targetItem)) {
            // Rejection messages are sent only from the server, so the player sees each one once.
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备尚未开启成长等级，无法使用高级经验符！"), true);
            }
            return false;
        }

        if (isMaxLevel(targetItem)) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备等级已满，无法继续注入经验！"), true);
            }
            return false;
        }

        // The client stops here after the checks, because all XP and stack changes happen on the
        // server.
        if (level.field_9236) return true;

        class_3222 serverPlayer = (class_3222) player;
        boolean isShiftDown = player.method_5715();
        // Sneak-use tries the whole stack count, and a normal use tries one.
        int totalToUse = isShiftDown ? talisman.method_7947() : 1;
        int usedCount = 0;
        long totalXpGain = 0;

        for (int i = 0; i < totalToUse; i++) {
            // Checked again on every pass because each addXP may level the item up. For example,
            // with a stack of 10 where the cap is reached after the 4th talisman, usedCount ends
            // at 4 and only 4 talismans are removed.
            if (isMaxLevel(targetItem)) break;

            // nextInt(1001) yields 0..1000, so each talisman gives between 2000 and 3000 XP
            // inclusive.
            long xpAmount = 2000 + random.nextInt(1001);
            addXPToItem(targetItem, xpAmount, serverPlayer);

            totalXpGain += xpAmount;
            usedCount++;
        }

        if (usedCount > 0) {
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14627, class_3419.field_15248, 1.0F, 0.5F);

            // The abilities creative flag skips consumption, while the XP is still applied.
            if (!player.method_31549().field_7477) {
                talisman.method_7934(usedCount);
            }

            // A single use gets no summary message, only the sound.
            if (isShiftDown) {
                player.method_7353(
                        class_2561.method_43470("§a一键使用了 " + usedCount + " 个高级经验符，获得 " + totalXpGain + " 经验"), true);
            }
            return true;
        }

        return false;
    }

    private void addXPToItem(class_1799 stack, long amount, class_3222 player) {
        // The checks run in order, weapon before armour before tool, so an item matching several
        // categories is levelled by the first match. An item matching none gets no XP.
        if (WeaponLeveling.isWeapon(stack)) {
            WeaponLeveling.addXP(stack, amount, player);
        } else if (ArmorLeveling.isArmor(stack)) {
            ArmorLeveling.addXP(stack, amount, player);
        } else if (ToolLeveling.isTool(stack)) {
            ToolLeveling.addXP(stack, amount, player);
        }
    }

    private boolean isMaxLevel(class_1799 stack) {
        if (WeaponLeveling.isWeapon(stack)) {
            return WeaponLeveling.getLevel(stack) >= WeaponLeveling.getMaxLevel(stack);
        } else if (ArmorLeveling.isArmor(stack)) {
            return ArmorLeveling.getLevel(stack) >= ArmorLeveling.getMaxLevel(stack);
        } else if (ToolLeveling.isTool(stack)) {
            return ToolLeveling.getLevel(stack) >= ToolLeveling.getMaxLevel(stack);
        }
        // An item in none of the three categories counts as maxed. It therefore gets the "level
        // full" message and no talisman is spent, even when it carries a level tag.
        return true;
    }

    // 检查 NBT 是否包含等级标签
    private boolean hasGrowthLevel(class_1799 stack) {
        // A stack with no tag fails. The check only tests whether any of the three keys is
        // present, not which category the item belongs to.
        class_2487 tag = stack.method_7969();
        if (tag == null) return false;
        return tag.method_10545("WeaponLevel") || tag.method_10545("ToolLevel") || tag.method_10545("ArmorLevel");
    }
}
