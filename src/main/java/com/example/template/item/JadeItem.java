/*
 * Repairs the damageable stack in the player's other hand when this item is used, either by a
 * fixed amount or, when repairAmount is -1, fully. The repair, the sound and the message run only
 * on the side where level.field_9236 is false. One jade is consumed unless the player's abilities
 * flag field_7477 is set. The tooltip shows the same amount that the repair uses.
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
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class JadeItem extends class_1792 {
    /**
     * Durability restored per use. -1 means the target's full current damage is repaired.
     */
    private final int repairAmount;

    public JadeItem(class_1792.class_1793 properties, int repairAmount) {
        super(properties);
        this.repairAmount = repairAmount;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 heldJade = player.method_5998(hand);

        // 尝试找到另一个手里拿的物品
        class_1268 otherHand = (hand == class_1268.field_5808) ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 targetItem = player.method_5998(otherHand);

        // 如果另一只手是空的，拿的不是可损坏物品，或者没有损耗
        if (targetItem.method_7960() || !targetItem.method_7963() || targetItem.method_7919() <= 0) {
            return class_1271.method_22430(heldJade); // 直接返回，不浪费宝玉
        }

        if (!level.field_9236) {
            // 如果是满额修复，直接将当前耐久度作为恢复量
            // 否则使用预设的 repairAmount
            int toRepair = (this.repairAmount == -1) ? targetItem.method_7919() : this.repairAmount;
            
            int currentDamage = targetItem.method_7919();
            // Damage is clamped at 0. For example, damage 30 with a repair amount of 50 gives 0,
            // and the message then reports 30 points.
            int newDamage = Math.max(0, currentDamage - toRepair);
            
            targetItem.method_7974(newDamage);
            
            if (!player.method_31549().field_7477) {
                heldJade.method_7934(1);
            }

            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14559, class_3419.field_15248, 0.5f, 1.2f);
            
            // Reports the points actually restored, which can be less than repairAmount when the
            // clamp applies.
            String repairMsg = (this.repairAmount == -1) ? "满额" : (currentDamage - newDamage) + " 点";
            player.method_7353(class_2561.method_43470("§a§l宝玉修复：装备已修复 " + repairMsg + " 耐久！"), true);
        }

        return class_1271.method_29237(heldJade, level.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // -1 is shown as "满额" rather than as a number.
        String amountStr = (this.repairAmount == -1) ? "满额" : String.valueOf(this.repairAmount);
        tooltip.add(class_2561.method_43470("§7右键修复另一只手中的装备 (§a+" + amountStr + " 耐久§7)"));
        tooltip.add(class_2561.method_43470("§8消耗 1 个宝玉进行快速维修").method_27692(class_124.field_1056));
    }
}
