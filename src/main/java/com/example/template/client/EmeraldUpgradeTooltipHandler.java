/*
 * Appends an upgrade section to tooltips of weapons, ranged weapons, armor and tools whose tag
 * holds a positive EmeraldUpgradeLevel, listing bonuses worked out from that level. The handler
 * registered by init first asks TooltipCollapseManager.shouldShow with threshold 4, so the
 * collapse level can hide the whole section.
 */
package com.example.template.client;

import com.example.template.item.ItemTypeUtils;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public class EmeraldUpgradeTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (!TooltipCollapseManager.shouldShow(stack, 4)) return;

            boolean isWeapon = ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
            boolean isArmor = ItemTypeUtils.isArmor(stack);
            boolean isTool = ItemTypeUtils.isTool(stack);
            
            if (!isWeapon && !isArmor && !isTool) {
                return;
            }

            // A stack without a tag counts as level 0 and gets no section.
            int level = stack.method_7985() ? stack.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            if (level <= 0) {
                return;
            }

            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43470("◆ 强化奖励 ◆")
                    .method_27695(class_124.field_1060, class_124.field_1067));
            
            lines.add(class_2561.method_43470(" 等级: +" + level)
                    .method_27692(class_124.field_1054));

            // Tools take precedence over weapons: an item counted as both shows the halved tool
            // bonus and no weapon lines. For example, level 5 shows +2.5.
            if (isTool) {
                    lines.add(class_2561.method_43470(" 近战攻击加成: +" + (level * 0.5))
                            .method_27692(class_124.field_1078));
            } else if (isWeapon) {
                lines.add(class_2561.method_43470(" 近战攻击加成: +" + level)
                        .method_27692(class_124.field_1078));
                
                // The weapon extra line needs level 24 or more.
                if (level >= 24) {
                    lines.add(class_2561.method_43470(" 满级额外加成: +10% 攻击力")
                            .method_27692(class_124.field_1065));
                }
            }

            if (isArmor) {
                lines.add(class_2561.method_43470(" 护甲加成: +" + level)
                        .method_27692(class_124.field_1078));
                
                // The armor extra line needs level 8 or more.
                if (level >= 8) {
                    lines.add(class_2561.method_43470(" 满级额外加成: +1 护甲韧性")
                            .method_27692(class_124.field_1065));
                }
            }

            if (isTool) {
                // 1.0 per level below lv30, then 3.0 per level above lv29
                float speedBonus;
                // Example: level 29 gives 29.0, while level 31 gives 29 + 2 * 3.0 = 35.0. The step
                // from 29 to 30 is the first one worth 3.0.
                if (level < 30) {
                    speedBonus = level * 1.0f;
                } else {
                    speedBonus = 29 + (level - 29) * 3.0f;
                }
                
                lines.add(class_2561.method_43470(" 挖掘效率加成: +" + String.format("%.1f", speedBonus))
                        .method_27692(class_124.field_1078));

                // The tool extra line needs level 36 or more.
                if (level >= 36) {
                    lines.add(class_2561.method_43470(" 满级额外加成: +10% 挖掘效率")
                            .method_27692(class_124.field_1065));
                }
            }
        });
    }
}
