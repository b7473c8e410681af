/*
 * Handles a request to raise one mastery path of a talent by one level. The request carries the
 * profession's enum name and the path as strings. When applied, it checks that the player has the
 * talent and that the level is below 5, then removes currentLevel + 1 VIOLET_STAR items slot by
 * slot. Only if the full cost was removed does it store the new level, sync talents and update
 * attributes. A failed check returns without a message.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * 天赋精通升级请求数据包
 */
public class TalentMasteryUpgradePacket {
    
    private final String professionName;
    private final String path;
    
    public TalentMasteryUpgradePacket(TalentType profession, String path) {
        // The enum's name() is stored so decode can rebuild it with TalentType.valueOf.
        this.professionName = profession.name();
        this.path = path;
    }
    
    public TalentMasteryUpgradePacket(String professionName, String path) {
        this.professionName = professionName;
        this.path = path;
    }
    
    public static void encode(TalentMasteryUpgradePacket packet, class_2540 buffer) {
        buffer.method_10814(packet.professionName);
        buffer.method_10814(packet.path);
    }
    
    public static TalentMasteryUpgradePacket decode(class_2540 buffer) {
        return new TalentMasteryUpgradePacket(
            buffer.method_19772(),
            buffer.method_19772()
        );
    }
    
    public static void apply(TalentMasteryUpgradePacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();
            
            // 验证玩家是否学习了该天赋
            TalentType profession = TalentType.valueOf(packet.professionName);
            // This line is reached only if valueOf matched a TalentType constant; an unknown name
            // throws in that call instead.
            if (!TalentData.hasTalent(player, profession)) {
                return;
            }
            
            // 检查是否已达到最高等级
            int currentLevel = TalentData.getMasteryLevel(player, profession, packet.path);
            // Level 5 is the cap: a request at 5 or above changes nothing and costs nothing.
            if (currentLevel >= 5) {
                return;
            }
            
            // 计算消耗
            int cost = currentLevel + 1; // 第一级1个，第二级2个，第三级3个，第四级4个，第五级5个
            
            // 检查材料是否充足
            class_1799 violetStar = new class_1799(ModItems.VIOLET_STAR.get());
            
            // The total is checked before anything is removed, so a short count takes no stars.
            // Example: at level 2 the cost is 3; with stacks of 2 and 4, the loop takes 2 from the
            // first and 1 from the second.
            if (player.method_31548().method_18861(violetStar.method_7909()) >= cost) {
                // 消耗材料
                int remainingCost = cost;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(violetStar.method_7909())) {
                        // Taking the smaller of the stack count and the remaining cost never
                        // removes more than the cost in total.
                        int toRemove = Math.min(stack.method_7947(), remainingCost);
                        stack.method_7934(toRemove);
                        remainingCost -= toRemove;
                        if (remainingCost <= 0) {
                            break;
                        }
                    }
                }
                
                // This is re-checked after the loop, so the level rises only when the full cost
                // was actually removed.
                if (remainingCost <= 0) {
                    // 升级精通
                    TalentData.setMasteryLevel(player, profession, packet.path, currentLevel + 1);
                    // Talents are synced after the level is stored, so the client receives the new
                    // value.
                    TalentData.syncTalents(player);
                    TalentAttributeHandler.updateAttributes(player);
                }
            }
        });
    }
}
