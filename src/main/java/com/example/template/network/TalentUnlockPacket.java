/*
 * Carries one talent node id and, in a task queued on the receiving side, checks and performs the
 * unlock for the packet's player. decode reads the id with the string call matching the one encode
 * writes, so the two must stay paired. apply runs its checks in a fixed order and stops at the
 * first failure, sending the player a message: the node exists, it is not yet unlocked, the page
 * point cap, the single ultimate/legendary rule, the page-2 gate, and a link to an unlocked
 * neighbour. Only then is the page's stone cost taken (skipped when method_7337 is true), the node
 * recorded through TalentData and attributes recomputed.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class TalentUnlockPacket {
    private final String nodeId;

    public TalentUnlockPacket(String nodeId) {
        this.nodeId = nodeId;
    }

    public static void encode(TalentUnlockPacket packet, class_2540 buf) {
        buf.method_10814(packet.nodeId);
    }

    public static TalentUnlockPacket decode(class_2540 buf) {
        return new TalentUnlockPacket(buf.method_19772());
    }

    public static void apply(TalentUnlockPacket packet, Supplier<NetworkManager.PacketContext> context) {
        // All player, talent and inventory access happens inside this queued task rather than on
        // the calling thread.
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();
            // A null node means the id is not registered; it is checked first because every later
            // step dereferences node.
            TalentNode node = TalentTreeRegistry.getNode(packet.nodeId);

            if (node == null) {
                player.method_7353(class_2561.method_43470("§c无效的天赋节点！"), true);
                return;
            }

            if (TalentData.isNodeUnlocked(player, packet.nodeId)) {
                player.method_7353(class_2561.method_43470("§c该天赋已解锁！"), true);
                return;
            }

            // 天赋点数限制：从配置获取
            if (node.getPage() == 1) {
                // The page-1 cap is the config value plus the integer TalentLimitBonus from
                // persistent data. For example, config 10 and bonus 2 give a limit of 12, so a
                // 13th page-1 unlock is refused. Nodes on pages other than 1 and 2 skip the cap
                // entirely.
                int limit = ModConfig.TALENT_PAGE1_MAX_POINTS;
                if (player instanceof PlayerExtension ext) {
                    limit += ext.getPersistentData().method_10550("TalentLimitBonus");
                }
                if (TalentData.getUnlockedCountByPage(player, 1) >= limit) {
                    player.method_7353(class_2561.method_43470("§c第一页已达到最大天赋点数限制 (" + limit + ")！"), true);
                    return;
                }
            } else if (node.getPage() == 2) {
                // Page 2 has no bonus term; its cap is the config value alone.
                int limit = ModConfig.TALENT_PAGE2_MAX_POINTS;
                if (TalentData.getUnlockedCountByPage(player, 2) >= limit) {
                    player.method_7353(class_2561.method_43470("§c第二页已达到最大天赋点数限制 (" + limit + ")！"), true);
                    return;
                }
            }

            // 全局天赋互斥检查：遍历玩家所有已解锁天赋，检查是否已经点出同类型
            if (node.getType().isUltimate()) {
                // When ALLOW_MULTIPLE_CLASSES is false, any unlocked ultimate node on any page
                // blocks another ultimate. Unlocked ids that no longer resolve in the registry are
                // ignored.
                if (!com.example.template.config.ModConfig.ALLOW_MULTIPLE_CLASSES) {
                    for (String unlockedId : TalentData.getUnlockedNodes(player)) {
                        TalentNode unlockedNode = com.example.template.talent.TalentTreeRegistry.getNode(unlockedId);
                        if (unlockedNode != null && unlockedNode.getType().isUltimate()) {
                            player.method_7353(class_2561.method_43470("§c只能选择一种终极天赋！"), true);
                            return;
                        }
                    }
                }
            }

            if (node.getType().isLegendary()) {
                // The same rule is applied separately to legendary nodes, so one ultimate and one
                // legendary can be held together.
                if (!com.example.template.config.ModConfig.ALLOW_MULTIPLE_CLASSES) {
                    for (String unlockedId : TalentData.getUnlockedNodes(player)) {
                        TalentNode unlockedNode = com.example.template.talent.TalentTreeRegistry.getNode(unlockedId);
                        if (unlockedNode != null && unlockedNode.getType().isLegendary()) {
                            player.method_7353(class_2561.method_43470("§c只能选择一种传说天赋！"), true);
                            return;
                        }
                    }
                }
            }

            // 创造模式玩家跳过前置检查
            boolean parentUnlocked = player.method_7337();

            // 层级限制：如果是第二页的天赋，必须先点出第一阶的终极天赋
            if (node.getPage() == 2 && !parentUnlocked) {
                // Page-2 nodes need at least one unlocked page-1 ultimate. At this point
                // parentUnlocked holds only the method_7337 result, so that flag alone bypasses
                // this gate.
                boolean hasAnyUltimate = false;
                for (String id : TalentData.getUnlockedNodes(player)) {
                    TalentNode unlockedNode = TalentTreeRegistry.getNode(id);
                    if (unlockedNode != null && unlockedNode.getType().isUltimate() && unlockedNode.getPage() == 1) {
                        hasAnyUltimate = true;
                        break;
                    }
                }
                if (!hasAnyUltimate) {
                    player.method_7353(class_2561.method_43470("§c需要先点出第一阶天赋树的终极天赋！"), true);
                    return;
                }
            }

            // 如果不是创造模式，则需要检查是否有父级/链接的节点（无父级的节点视为可解锁）
            if (!parentUnlocked) {
                // A node with no parent id counts as a root and is always reachable.
                if (node.getParentId() == null || TalentData.isNodeUnlocked(player, node.getParentId())) {
                    parentUnlocked = true;
                }
            }
            if (!parentUnlocked) {
                // Otherwise, any one unlocked additional parent is enough.
                for (String pid : node.getAdditionalParents()) {
                    if (TalentData.isNodeUnlocked(player, pid)) {
                        parentUnlocked = true;
                        break;
                    }
                }
            }
            // 子级链接(children)也视为可连接点，可以直接解锁
            if (!parentUnlocked) {
                // An unlocked child also links the node, so a tree can be grown from either
                // direction.
                for (String cid : node.getChildrenIds()) {
                    if (TalentData.isNodeUnlocked(player, cid)) {
                        parentUnlocked = true;
                        break;
                    }
                }
            }

            // Reaching here with false means method_7337 is false and no parent, additional parent
            // or child is unlocked.
            if (!parentUnlocked) {
                player.method_7353(class_2561.method_43470("§c需要前置天赋解锁！"), true);
                return;
            }

            // 获取消耗并检查物品
            int cost = node.getCost();
            // Page 1 costs upgrade stones and every other page costs golden stones; itemName must
            // follow the same choice for the shortage message.
            net.minecraft.class_1792 requiredItem = node.getPage() == 1 ? ModItems.WEAPON_UPGRADE_STONE.get() : ModItems.GOLDEN_STONE.get();
            String itemName = node.getPage() == 1 ? "强化石" : "黄金石";

            // With method_7337 true, nothing is counted or removed. The same unlock,
            // page-1-ultimate notice and attribute refresh still follow, as in the paid branch.
            if (player.method_7337()) {
                // 创造模式：直接解锁，无需扣除物品
                com.example.template.talent.TalentData.unlockNode(player, packet.nodeId);
                if (node.getType().isUltimate() && node.getPage() == 1) {
                    player.method_7353(class_2561.method_43470("§6进阶天赋树起始点已自动激活！"), false);
                }
                com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
                player.method_7353(class_2561.method_43470("§a[创造模式] 天赋解锁成功！"), true);
            } else {
                // Matching stacks are counted across both inventory lists before anything changes,
                // so removal only starts when the full cost is present.
                int itemCount = 0;
                // 检查背包中的物品
                for (net.minecraft.class_1799 stack : player.method_31548().field_7547) {
                    if (stack.method_7909() == requiredItem) {
                        itemCount += stack.method_7947();
                    }
                }
                for (net.minecraft.class_1799 stack : player.method_31548().field_7544) {
                    if (stack.method_7909() == requiredItem) {
                        itemCount += stack.method_7947();
                    }
                }
                if (itemCount >= cost) {
                    // Removes from the first list, then from the second only if cost remains. For
                    // example, cost 5 with stacks of 3 and 4 in the first list takes 3 and then 2,
                    // leaving 2, and never reaches the second list.
                    int remaining = cost;
                    // 扣除物品
                    for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
                        net.minecraft.class_1799 stack = player.method_31548().field_7547.get(i);
                        if (stack.method_7909() == requiredItem) {
                            int take = Math.min(remaining, stack.method_7947());
                            stack.method_7934(take);
                            remaining -= take;
                            if (remaining <= 0) break;
                        }
                    }
                    if (remaining > 0) {
                        for (int i = 0; i < player.method_31548().field_7544.size(); i++) {
                            net.minecraft.class_1799 stack = player.method_31548().field_7544.get(i);
                            if (stack.method_7909() == requiredItem) {
                                int take = Math.min(remaining, stack.method_7947());
                                stack.method_7934(take);
                                remaining -= take;
                                if (remaining <= 0) break;
                            }
                        }
                    }
                    // 解锁
                    com.example.template.talent.TalentData.unlockNode(player, packet.nodeId);
                    if (node.getType().isUltimate() && node.getPage() == 1) {
                        player.method_7353(class_2561.method_43470("§6进阶天赋树起始点已自动激活！"), false);
                    }
                    com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
                    player.method_7353(class_2561.method_43470("§a天赋解锁成功！"), true);
                } else {
                    // Nothing has been removed on this path, because counting ran before any
                    // removal.
                    player.method_7353(class_2561.method_43470("§c" + itemName + "不足！需要 " + cost + " 个"), true);
                }
            }
        });
    }
}
