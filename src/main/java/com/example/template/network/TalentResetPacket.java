/*
 * Resets one page of the player's talent tree and refunds a quarter of what it cost. The handler
 * reads the unlocked node ids and totals count and cost per page through TalentTreeRegistry. It
 * resets page 2 if that page has any paid cost, otherwise page 1 if it has nodes. It then works
 * out a stone refund and a violet-star refund from mastery levels, gives the items and clears that
 * page. Finally it clears persistent talent data, updates attributes and sends a summary message.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import dev.architectury.networking.NetworkManager;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * 天赋重置请求数据包
 */
public class TalentResetPacket {
    
    public TalentResetPacket() {
    }
    
    public static void encode(TalentResetPacket packet, class_2540 buffer) {
        // 无数据
    }
    
    public static TalentResetPacket decode(class_2540 buffer) {
        return new TalentResetPacket();
    }
    
    public static void apply(TalentResetPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();

            // 获取玩家已解锁的天赋节点
            Set<String> unlockedNodes = TalentData.getUnlockedNodes(player);

            // An empty set sends a message and stops before any refund.
            if (unlockedNodes.isEmpty()) {
                player.method_7353(class_2561.method_43470("§c没有可重置的天赋！"), true);
                return;
            }

            // 统计各页签的节点数量和消耗（第二页根节点不计消耗）
            int page2Count = 0;
            int page2Cost = 0;
            int page1Count = 0;
            int page1Cost = 0;

            // Ids for which getNode returns null are skipped and count toward neither page.
            for (String nodeId : unlockedNodes) {
                TalentNode node = TalentTreeRegistry.getNode(nodeId);
                if (node != null) {
                    if (node.getPage() == 2) {
                        page2Count++;
                        // Page-2 nodes without a parent id are counted but add no cost. A page 2
                        // holding only such nodes has page2Cost 0 and falls through to page 1.
                        if (node.getParentId() != null) {
                            page2Cost += node.getCost();
                        }
                        continue;
                    }
                    if (node.getPage() == 1) {
                        page1Count++;
                        page1Cost += node.getCost();
                    }
                }
            }

            // 决定重置的页签及其名称
            int maxPage = 0;
            int refundAmount = 0;
            String pageName = "";
            // Page 2 comes first; page 1 is reset only when page 2 has no paid nodes. Page 1 is
            // reset even when its cost totals 0, which gives a refund of 0 stones.
            if (page2Cost > 0) {
                maxPage = 2;
                refundAmount = page2Cost;
                pageName = "进阶天赋树";
            } else if (page1Count > 0) {
                maxPage = 1;
                refundAmount = page1Cost;
                pageName = "基础天赋树";
            }

            // This happens when every id is unknown, or when page 2 has only parentless nodes and
            // page 1 has none.
            if (maxPage == 0) {
                return;
            }

            // 计算天赋精通需要归还的紫星数量（只算终极和传奇节点的星级）
            int violetStarRefund = 0;
            // Without a PlayerExtension whose persistent data passes this check, violetStarRefund
            // stays 0.
            if (player instanceof PlayerExtension playerExt
                    && playerExt.getPersistentData().method_10573("template_mod_talent_mastery", 10)) {
                class_2487 allMasteryData = playerExt.getPersistentData().method_10562("template_mod_talent_mastery");

                // 遍历所有已解锁的节点，只统计终极和传奇节点
                for (String nodeId : unlockedNodes) {
                    TalentNode node = TalentTreeRegistry.getNode(nodeId);
                    // Only nodes on the page being reset count, excluding that type's page-2 root,
                    // and only if the type is ultimate or legendary.
                    if (node != null && node.getPage() == maxPage
                            && !nodeId.equals(TalentTreeRegistry.getPage2RootId(node.getType()))
                            && (node.getType().isUltimate() || node.getType().isLegendary())) {
                        // 检查该节点的每个路径
                        String[] paths = {"ATTACK", "DEFENSE", "UTILITY"};
                        for (String path : paths) {
                            String key = node.getType().name() + "_" + path;
                            // Level 3 gives 3 * 4 / 2 = 6, the same 1 + 2 + 3 stars that
                            // TalentMasteryUpgradePacket charges to reach level 3.
                            int masteryLevel = allMasteryData.method_10550(key);
                            // 计算总星级：1 + 2 + 3 + ... + level = level * (level + 1) / 2
                            violetStarRefund += masteryLevel * (masteryLevel + 1) / 2;
                        }
                    }
                }
            }

            // 归还25%的强化石/黄金石和紫星
            int refundStones = (int)(refundAmount * 0.25);
            // The int cast truncates: a cost of 10 refunds 2 stones, and 3 stars spent refund 0.
            violetStarRefund = (int)(violetStarRefund * 0.25); // 紫星也返还25%
            class_1792 refundItem = maxPage == 1 ?
                ModItems.WEAPON_UPGRADE_STONE.get() :
                ModItems.GOLDEN_STONE.get();
            String refundItemName = maxPage == 1 ?
                "强化石" :
                "黄金石";

            // 归还物品
            if (refundStones > 0) {
                // Both refunds were computed from the data as it stood before the page is cleared
                // below.
                giveItem(player, refundItem, refundStones);
            }

            // 归还紫星
            if (violetStarRefund > 0) {
                giveItem(player, ModItems.VIOLET_STAR.get(), violetStarRefund);
            }

            // 重置天赋（只重置本页）
            TalentData.clearTalentsByPage(player, maxPage);

            // 清除主动技能天赋数据
            TalentEventHandler.clearPersistentTalentData(player);

            // 更新属性
            TalentAttributeHandler.updateAttributes(player);

            // 发送消息
            String message = "§a" + pageName + "已重置，返还 " + refundStones + " 个" + refundItemName;
            if (violetStarRefund > 0) {
                message += " 和 " + violetStarRefund + " 个紫星";
            }
            message += " (25%)";
            player.method_7353(class_2561.method_43470(message), true);
        });
    }
    
    /**
     * 给予玩家物品，如果背包满了就丢在地上
     */
    private static void giveItem(class_3222 player, class_1792 item, int count) {
        // Splits count into stacks of at most 64; for example, 150 becomes 64, 64 and 22.
        int remaining = count;

        while (remaining > 0) {
            int stackSize = Math.min(remaining, 64);
            class_1799 stack = new class_1799(item, stackSize);

            // 尝试添加到背包
            player.method_31548().method_7394(stack);
            // Whatever stays in the stack after the inventory call goes to method_7328, so no part
            // of a chunk is discarded here.
            if (!stack.method_7960()) {
                // 背包满了，丢在地上
                player.method_7328(stack, false);
            }

            // remaining drops by stackSize whether or not the stack fit, so the loop runs
            // ceil(count / 64) times.
            remaining -= stackSize;
        }
    }
}
