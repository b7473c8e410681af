/*
 * Resets the player's page-1 talent tree when the star is used twice within 40 game ticks, and
 * refunds part of what was spent. The first use stores the world time in the stack's tag and shows
 * a confirmation prompt. A second use inside the window calls tryResetTalents. That method refuses
 * while any page-2 talent is unlocked, sums page-1 node costs plus mastery levels from persistent
 * data, clears page 1 through TalentData, and hands back upgrade stones and violet stars. The
 * stack shrinks by one only when the reset succeeds.
 */
package com.example.template.item;

import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import java.util.List;
import java.util.Set;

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

/**
 * 神秘的黄金星辰 (Golden Star Item)
 * 连续使用清空第一页天赋树
 */
public class GoldenStarItem extends class_1792 {
    /**
     * Tag key for the world time of the last arming use. A value of 0 means the star is not armed.
     */
    private static final String LAST_USE_TIME = "LastUseTime";

    public GoldenStarItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        if (!level.field_9236 && player instanceof class_3222 sp) {
            long currentTime = level.method_8510();
            class_2487 tag = stack.method_7948();
            // A missing key reads as 0, so in a world older than 40 ticks the first use always
            // arms rather than resets.
            long lastUse = tag.method_10537(LAST_USE_TIME);

            // 判定连续使用 (2秒 = 40 tick)
            if (currentTime - lastUse < 40) {
                // For example, arming at tick 1000 and using again at 1030 gives 30, below 40, so
                // it resets. At 1045 it re-arms instead. A failed reset writes 0 so the next use
                // must arm again.
                if (tryResetTalents(sp)) {
                    stack.method_7934(1); // 消耗一颗
                    sp.method_37908().method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(), 
                            class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
                    
                    return class_1271.method_22428(stack);
                }
                // 如果重置失败，重置倒计时
                tag.method_10544(LAST_USE_TIME, 0);
            } else {
                // Each use outside the window restarts it from the current time.
                tag.method_10544(LAST_USE_TIME, currentTime);
                sp.method_7353(class_2561.method_43470("§e再次右键以确认重置第一页天赋")
                        .method_27692(class_124.field_1054), true);
            }

            return class_1271.method_22427(stack);
        }

        // On the client, or for a non-server player, nothing changes and only the held stack is
        // returned.
        return class_1271.method_29237(stack, level.field_9236);
    }

    /**
     * Returns true only after page 1 is cleared and the refunds are paid. Every false return
     * leaves talents and inventory untouched.
     */
    private boolean tryResetTalents(class_3222 player) {
        int page2Count = TalentData.getUnlockedCountByPage(player, 2);
        if (page2Count > 0) {
            player.method_7353(class_2561.method_43470("§c无法使用：请先清空第二页天赋树！").method_27692(class_124.field_1061), false);
            return false;
        }

        int totalCost = 0;
        int masteryVioletStarCost = 0;
        
        Set<String> unlockedNodes = TalentData.getUnlockedNodes(player);
        class_2487 masteryData = null;
        // Mastery levels are read only when the player implements PlayerExtension and the key
        // holds a compound (type id 10). Otherwise mastery adds no refund.
        if (player instanceof PlayerExtension ext && ext.getPersistentData().method_10573("template_mod_talent_mastery", 10)) {
            masteryData = ext.getPersistentData().method_10562("template_mod_talent_mastery");
        }

        for (String nodeId : unlockedNodes) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getPage() == 1) {
                totalCost += node.getCost();
                
                // 统计专精消耗的紫星
                if (node.getType().isUltimate() || node.getType().isLegendary()) {
                    if (masteryData != null) {
                        // Each of the three paths at level L has cost 1+2+...+L = L(L+1)/2. For
                        // example, levels 3, 0 and 2 add 6+0+3 = 9. This sum is added once for
                        // every unlocked page-1 node whose type is ultimate or legendary.
                        for (String path : new String[]{"ATTACK", "DEFENSE", "UTILITY"}) {
                            String key = node.getType().name() + "_" + path;
                            int level = masteryData.method_10550(key);
                            // 累加等差数列：现状等级为 level，消耗 1+2+...+level
                            masteryVioletStarCost += (level * (level + 1) / 2);
                        }
                    }
                }
            }
        }

        // With nothing to refund, the tree is not cleared and the caller treats it as a failed
        // reset.
        if (totalCost <= 0 && masteryVioletStarCost <= 0) {
            player.method_7353(class_2561.method_43470("§7你没有已解锁的第一页天赋或专精").method_27692(class_124.field_1080), false);
            return false;
        }

        TalentData.clearTalentsByPage(player, 1);
        
        // 执行返还
        int refundAmount = (int)(totalCost * ModConfig.GOLDEN_STAR_REFUND_RATE);
        // Both refunds are truncated. A totalCost of 10 at a rate of 0.5 gives 5 stones, and a
        // mastery cost of 9 gives 6 violet stars (6.75 rounded down).
        int violetStarRefund = (int)(masteryVioletStarCost * 0.75); // 专精返还 75%
        
        if (refundAmount > 0) {
            class_1799 stones = new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), refundAmount);
            // Any amount that does not fit in the inventory is dropped at the player.
            player.method_31548().method_7394(stones);
            if (!stones.method_7960()) player.method_7328(stones, false);
        }
        
        if (violetStarRefund > 0) {
            class_1799 stars = new class_1799(ModItems.VIOLET_STAR.get(), violetStarRefund);
            player.method_31548().method_7394(stars);
            if (!stars.method_7960()) player.method_7328(stars, false);
        }
        
        // The refund clause names only the non-zero refunds and joins them with "和" only when both
        // are present.
        StringBuilder msg = new StringBuilder("§a天赋已重置！");
        if (refundAmount > 0 || violetStarRefund > 0) {
            msg.append("返还了 ");
            if (refundAmount > 0) msg.append(refundAmount).append(" 个强化石");
            if (refundAmount > 0 && violetStarRefund > 0) msg.append(" 和 ");
            if (violetStarRefund > 0) msg.append(violetStarRefund).append(" 个紫星");
        }
        
        player.method_7353(class_2561.method_43470(msg.toString()), false);
        
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("§7神秘的黄金星辰，蕴含洗尽铅华的力量").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("§6使用效果："));
        tooltip.add(class_2561.method_43470("§f连续右键两次重置§b第一页天赋树"));
        // The configured rate is shown as a whole percent, so 0.5 displays as 50%.
        tooltip.add(class_2561.method_43470(String.format("§f重置后返还§a %.0f%% §f的升级材料", ModConfig.GOLDEN_STAR_REFUND_RATE * 100)));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("§c限制条件："));
        tooltip.add(class_2561.method_43470("§f必须先清空第二页天赋树才能使用"));
        super.method_7851(stack, level, tooltip, flag);
    }
}
