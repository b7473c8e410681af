/*
 * Extends the JadeTabletItem tooltip. After the parent's lines, holding Shift (method_25442) adds
 * a per-biome bonus percentage that grows with the stack's stars, plus the explored biome count;
 * without Shift it adds one translated hint line.
 */
package com.example.template.item;

import com.example.template.talent.ClientTalentData;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

public class FarwayJadeTabletItem extends JadeTabletItem {

    public FarwayJadeTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        // 动态获取已探索群系数量
        int biomeCount = 0;
        // The count comes from ClientTalentData only when world is non-null and field_9236 is set.
        // Otherwise it stays 0, so the progress line reads 0 / 30.
        if (world != null && world.field_9236) {
            biomeCount = ClientTalentData.getExploredBiomesCount();
        }

        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Each star adds 0.1 to a 0.5 base, so 2 stars give 0.7, which %.1f%% prints as
            // "0.7%".
            float basePercent = 0.5f + (stars * 0.1f);

            tooltip.add(class_2561.method_43470(String.format("§7敏捷槽位生效：每探索一个新群系，攻击、移速、生命增加 %.1f%%", basePercent)));
            // The displayed count is capped at 30, so 34 explored biomes show as 30 / 30.
            tooltip.add(class_2561.method_43470(String.format("§7当前已探索：§a%d §7/ 30 个群系", Math.min(biomeCount, 30))));
            tooltip.add(class_2561.method_43470("§b类别：敏捷玉板 · 槽位限制：敏捷 · 费用：6"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
