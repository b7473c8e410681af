/*
 * Reads a collapse level from an item stack's NBT and hides that many tooltip lines from the top,
 * showing every line whose index is at least the level.
 */
package com.example.template.util;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

public class TooltipCollapseManager {
    public static final String NBT_KEY = "PuyuTooltipCollapse";
    public static final int MAX_LEVEL = 6;
    
    /**
     * 获取当前折叠等级
     * @return 0=不折叠, 正数=折叠级别（值越大隐藏越多）
     */
    public static int getCollapseLevel(class_1799 stack) {
        // A null or empty stack, or one without a tag, means no lines are hidden.
        if (stack == null || stack.method_7960() || !stack.method_7985()) {
            return 0;
        }
        class_2487 tag = stack.method_7969();
        return tag.method_10550(NBT_KEY);
    }
    
    /**
     * 检查指定行是否应该显示
     * @param stack 物品
     * @param lineIndex 行索引 (0-based)
     * @return true=显示, false=隐藏
     */
    public static boolean shouldShow(class_1799 stack, int lineIndex) {
        return lineIndex >= getCollapseLevel(stack);
    }
}
