/*
 * Appends a weapon level section to a weapon's tooltip, with a level line and either a ten-cell XP
 * bar or a MAX marker. The listener is gated first by TooltipCollapseManager at priority 1, then
 * by WeaponLeveling.isWeapon. Level, XP, maximum and next-level requirement all come from
 * WeaponLeveling, and the lines are added to the end of the list.
 */
package com.example.template.client;

import com.example.template.util.TooltipCollapseManager;
import com.example.template.weapon.WeaponLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * 武器 Tooltip（仅显示等级经验信息）
 */
public class WeaponTooltipHandler {

    /**
     * Each call registers another listener, so calling it twice duplicates the section.
     */
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, tooltipFlag) -> {
            // 检查折叠状态（优先级1：武器等级）
            if (!TooltipCollapseManager.shouldShow(stack, 1)) {
                return; // 当前为收起状态，不显示此部分
            }
            
            if (WeaponLeveling.isWeapon(stack)) {
                int level = WeaponLeveling.getLevel(stack);
                long xp = WeaponLeveling.getXP(stack);

                // A level 1 weapon with zero XP adds nothing, so fresh weapons keep their plain
                // tooltip.
                if (level > 1 || xp > 0) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("◆ 武器等级 ◆")
                            .method_27695(class_124.field_1065, class_124.field_1067));
                    lines.add(class_2561.method_43470(" Lv." + level).method_27692(class_124.field_1054));

                    int maxLevel = WeaponLeveling.getMaxLevel(stack);
                    if (level < maxLevel) {
                        long needed = WeaponLeveling.getXPForNextLevel(level, maxLevel);
                        float progress = (float) xp / (float) needed;

                        StringBuilder bar = new StringBuilder("[");
                        int bars = 10;
                        // Truncates toward zero: 250 XP of 400 needed gives 0.625 and 6 filled
                        // cells, "[======----]"; above the requirement, every cell is "=".
                        int filled = (int) (progress * bars);
                        for (int i = 0; i < bars; i++) {
                            if (i < filled) bar.append("=");
                            else bar.append("-");
                        }
                        bar.append("]");

                        lines.add(class_2561.method_43470(" XP: " + bar + " " + xp + "/" + needed)
                                .method_27692(class_124.field_1080));
                    } else {
                        // At or above the maximum level, no requirement is fetched and only MAX is
                        // shown.
                        lines.add(class_2561.method_43470(" XP: MAX").method_27692(class_124.field_1061));
                    }
                }
            }
        });
    }
}
