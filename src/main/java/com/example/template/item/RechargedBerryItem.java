/*
 * An item whose method_7861, run on the server for a player implementing PlayerExtension, may
 * raise a per-player counter stored under TALENT_LIMIT_BONUS_TAG by one, capped at MAX_BONUS.
 * After a rise it syncs talents to the client, and the tooltip shows the configured chance.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class RechargedBerryItem extends class_1792 {
    public static final String TALENT_LIMIT_BONUS_TAG = "TalentLimitBonus";
    /**
     * Cap on the stored bonus; at or above it, method_7861 only sends a message.
     */
    public static final int MAX_BONUS = 40;

    public RechargedBerryItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        // 服务端逻辑
        if (!level.field_9236 && entity instanceof class_1657 player && player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            int currentBonus = data.method_10550(TALENT_LIMIT_BONUS_TAG);

            if (currentBonus >= MAX_BONUS) {
                player.method_7353(class_2561.method_43470("§c你的天赋上限提升已达最大值 (" + MAX_BONUS + ")！"), true);
            } else {
                // 概率检测
                if (level.field_9229.method_43057() < ModConfig.RECHARGED_BERRY_CHANCE) {
                    // The value is raised only when level.field_9229.method_43057() comes out
                    // below ModConfig.RECHARGED_BERRY_CHANCE; a failed roll changes nothing and
                    // sends no message.
                    currentBonus++;
                    data.method_10569(TALENT_LIMIT_BONUS_TAG, currentBonus);
                    player.method_7353(class_2561.method_43470("§a你的第一页天赋上限提升了 1 点！ (当前: " + currentBonus + "/" + MAX_BONUS + ")"), false);
                    
                    // 立即同步到客户端
                    if (player instanceof class_3222 sp) {
                        // Only a class_3222 player is synced; for any other player the new value
                        // is stored but not pushed.
                        TalentData.syncTalents(sp);
                    }
                }
            }
        }

        // The superclass call runs whatever happened above, including when level.field_9236 is
        // true, and its result is returned.
        return super.method_7861(stack, level, entity);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("§7来自洞穴的浆果，经过强化后充满了能量。").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("§6食用效果："));
        tooltip.add(class_2561.method_43470("§f- 回复 6 点饱食度"));
        tooltip.add(class_2561.method_43470("§f- 获得 1.5 分钟夜视效果"));
        // The chance is shown as a whole percentage, so 0.25 prints as 25%.
        tooltip.add(class_2561.method_43470(String.format("§f- §b%.0f%% §f概率永久提升第一页天赋上限 §e1 §f点", ModConfig.RECHARGED_BERRY_CHANCE * 100)));
        tooltip.add(class_2561.method_43470("§8(最高提升 " + MAX_BONUS + " 点)").method_27692(class_124.field_1056));
    }
}
