/*
 * Appends an armor-level section to item tooltips on the client. init registers one listener on
 * Architectury's ClientTooltipEvent.ITEM. For each tooltip the listener asks
 * TooltipCollapseManager whether the section may show and reads level and XP from ArmorLeveling.
 * If the item is above level 1 or holds any XP, it adds a blank line, a heading, the level, and
 * either a ten-segment XP bar or a MAX line.
 */
package com.example.template.client;

import com.example.template.armor.ArmorLeveling;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public class ArmorTooltipHandler {
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (!TooltipCollapseManager.shouldShow(stack, 2)) return;

            if (ArmorLeveling.isArmor(stack)) {
                int level = ArmorLeveling.getLevel(stack);
                long xp = ArmorLeveling.getXP(stack);
                
                // 只有当等级大于1或者有经验时才显示
                if (level > 1 || xp > 0) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("◆ 盔甲等级 ◆").method_27695(class_124.field_1075, class_124.field_1067));
                    lines.add(class_2561.method_43470(" Lv." + level).method_27692(class_124.field_1054));

                    // Below the cap, the bar compares current XP with
                    // ArmorLeveling.getXPForNextLevel. At or above getMaxLevel, only the MAX line
                    // is shown.
                    int maxLevel = ArmorLeveling.getMaxLevel(stack);
                    if (level < maxLevel) {
                        long nextXp = ArmorLeveling.getXPForNextLevel(level, maxLevel);
                        float progress = (float) xp / nextXp;
                        
                        StringBuilder bar = new StringBuilder("[");
                        int totalBars = 10;
                        // The cast truncates: 35 of 100 XP gives progress 0.35, 3 filled segments
                        // and "[===-------]". The loop always draws exactly ten segments, even
                        // when filledBars is larger than ten.
                        int filledBars = (int) (progress * totalBars);
                        for (int i = 0; i < totalBars; i++) {
                            if (i < filledBars) bar.append("=");
                            else bar.append("-");
                        }
                        bar.append("]");
                        
                        lines.add(class_2561.method_43470(" XP: " + bar + " " + xp + "/" + nextXp).method_27692(class_124.field_1080));
                    } else {
                        lines.add(class_2561.method_43470(" XP: MAX").method_27692(class_124.field_1061));
                    }
                }
            }
        });
    }
}
