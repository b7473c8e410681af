/*
 * Builds the tooltip for dungeon stones: structure type, difficulty level, whether the structure
 * is bound, and any affixes. A stack with no tag shows fixed placeholder lines. Otherwise the type
 * is shown through CommonClass.getDungeonDisplayName, and affixes come from
 * DungeonRefiningHandler.getAffixes.
 */
package com.example.template.item;

import com.example.template.CommonClass;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class DungeonStoneItem extends class_1792 {
    public DungeonStoneItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // A stack with no tag at all gets the default "unknown / Lv.0 / unidentified" lines and
        // stops here.
        if (!stack.method_7985()) {
            tooltip.add(class_2561.method_43470("§7副本样式: §f未知"));
            tooltip.add(class_2561.method_43470("§7副本难度: §6Lv.0"));
            tooltip.add(class_2561.method_43470("§8[鉴定后固定结构]"));
            return;
        }

        class_2487 tag = stack.method_7969();
        // Missing keys fall back to "unknown" and 0, so a tag without these keys still renders.
        String type = tag.method_10545("DungeonType") ? tag.method_10558("DungeonType") : "unknown";
        int tier = tag.method_10545("DungeonLevel") ? tag.method_10550("DungeonLevel") : 0;
        
        String displayName = CommonClass.getDungeonDisplayName(type);

        tooltip.add(class_2561.method_43470("§7副本样式: §f" + displayName));
        tooltip.add(class_2561.method_43470("§7副本难度: §6Lv." + tier));
        
        // This is the same flag DungeonRefiningHandler checks before it allows refining.
        if (tag.method_10577("DungeonTypeFixed")) {
            tooltip.add(class_2561.method_43470("§b[已绑定结构]"));
        } else {
            tooltip.add(class_2561.method_43470("§8[鉴定后固定结构]"));
        }

        // 显示词缀
        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stack);
        // The blank separator and header appear only when at least one stored affix name parsed
        // successfully.
        if (!affixes.isEmpty()) {
            tooltip.add(class_2561.method_43470(""));
            tooltip.add(class_2561.method_43470("§6--- 副本词缀 ---"));
            for (DungeonAffix affix : affixes) {
                tooltip.add(class_2561.method_43470(affix.getDisplayName()));
            }
        }
    }
}
