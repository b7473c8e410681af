/*
 * Adds extra sections to the end of every tool's tooltip. A client item-tooltip listener first
 * asks TooltipCollapseManager, at priority 3, whether this part may show. For items that
 * ItemTypeUtils treats as tools, it adds a mining block with level name and speed. When
 * ToolLeveling reports any progress, it also adds an experience block with a level line, a
 * ten-cell XP bar or MAX marker, and a speed bonus line.
 */
package com.example.template.client;

import com.example.template.item.ItemTypeUtils;
import com.example.template.tool.ToolLeveling;
import com.example.template.util.TooltipCollapseManager;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * 工具 Tooltip
 * 显示工具的挖掘属性和等级信息
 */
public class ToolTooltipHandler {
    
    /**
     * Each call registers one more listener, so call it once during client setup or the sections
     * appear twice.
     */
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, tooltipFlag) -> {
            // 检查折叠状态（优先级3：工具属性）
            if (!TooltipCollapseManager.shouldShow(stack, 3)) {
                return; // 当前为收起状态，不显示此部分
            }
            
            // 处理工具
            if (ItemTypeUtils.isTool(stack)) {
                int miningLevel = ItemTypeUtils.getMiningLevel(stack);
                // Shown with one decimal place through String.format, so a speed of 6 prints as
                // "6.0".
                float efficiency = ItemTypeUtils.getMiningSpeed(stack);
                
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43470("◆ 挖掘属性 ◆")
                    .method_27695(class_124.field_1078, class_124.field_1067));
                lines.add(class_2561.method_43470(" 挖掘等级: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(ItemTypeUtils.getMiningLevelName(miningLevel))
                        .method_27692(class_124.field_1075)));
                lines.add(class_2561.method_43470(" 基础效率: ").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(String.format("%.1f", efficiency))
                        .method_27692(class_124.field_1075)));
                
                // 附加工具等级数据
                int level = ToolLeveling.getLevel(stack);
                long xp = ToolLeveling.getXP(stack);
                
                // A level 1 tool with zero XP counts as untouched and gets no experience block at
                // all; level 1 with 5 XP, or any level above 1, shows it.
                if (level > 1 || xp > 0) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("◆ 工具经验等级 ◆")
                        .method_27695(class_124.field_1065, class_124.field_1067));
                    lines.add(class_2561.method_43470(" Lv." + level).method_27692(class_124.field_1054));
                    
                    int maxLevel = ToolLeveling.getMaxLevel(stack);
                    // Only below the maximum is the next-level requirement fetched; at or above it
                    // the MAX line replaces the bar.
                    if (level < maxLevel) {
                        long needed = ToolLeveling.getXPForNextLevel(level, maxLevel);
                        float progress = (float)xp / (float)needed;
                        
                        // 生成进度条
                        StringBuilder bar = new StringBuilder("[");
                        int bars = 10;
                        // Truncates toward zero: 37 XP of 100 needed gives 0.37, so 3 filled cells
                        // and "[===-------]". If XP exceeds the requirement, filled passes 10 and
                        // every cell is simply "=".
                        int filled = (int)(progress * bars);
                        for(int i = 0; i < bars; i++) {
                            if (i < filled) bar.append("=");
                            else bar.append("-");
                        }
                        bar.append("]");
                        
                        lines.add(class_2561.method_43470(" XP: " + bar + " " + xp + "/" + needed)
                            .method_27692(class_124.field_1080));
                    } else {
                        lines.add(class_2561.method_43470(" XP: MAX").method_27692(class_124.field_1061));
                    }

                    // 显示速度加成效果
                    float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                    // A zero or negative bonus adds no line, so low levels show nothing here.
                    if (bonus > 0) {
                        // The bonus is a fraction: 0.125 becomes "12.5%", and the doubled percent
                        // sign prints one literal "%".
                        String bonusStr = String.format("%.1f%%", bonus * 100);
                        lines.add(class_2561.method_43470(" 速度加成: +" + bonusStr)
                            .method_27692(class_124.field_1060));
                    }
                }
            }
        });
    }
}
