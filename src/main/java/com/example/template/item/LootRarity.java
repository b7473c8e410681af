/*
 * Fixed set of six loot rarity tiers, each carrying a display name, a formatting colour, a packed
 * background colour and a selection weight. The weights add up to 1000, so a tier's share under
 * weighted picking is weight / 1000, e.g. RARE at 180 gives 18%.
 */
package com.example.template.item;

import net.minecraft.class_124;

public enum LootRarity {
    // 权重设计：
    // 总计 = 1000
    // 工业级 (COMMON): 450 (45.0%)
    // 军规级 (UNCOMMON): 300 (30.0%)
    // 受限级 (RARE): 180 (18.0%)
    // 保密级 (EPIC): 50 (5.0%)
    // 隐秘级 (LEGENDARY): 15 (1.5%)
    // 极其罕见的特殊物品 (EXOTIC): 5 (0.5%)
    
    COMMON("工业级", class_124.field_1060, 0x4400FF00, 450),
    UNCOMMON("军规级", class_124.field_1078, 0x440000FF, 300),
    RARE("受限级", class_124.field_1064, 0x448800FF, 180),
    EPIC("保密级", class_124.field_1076, 0x44FF00FF, 50),
    LEGENDARY("隐秘级", class_124.field_1061, 0x44FF0000, 15),
    EXOTIC("极其罕见的特殊物品", class_124.field_1065, 0x44FFAA00, 5);

    private final String name;
    private final class_124 color;
    /**
     * A packed int colour; every constant here uses the same high byte, 0x44, and differs only in
     * the lower bytes.
     */
    private final int bgColor;
    /**
     * A relative weight, not a probability; a roller has to sum the weights of all values, 1000
     * for the current set.
     */
    private final int weight;

    LootRarity(String name, class_124 color, int bgColor, int weight) {
        this.name = name;
        this.color = color;
        this.bgColor = bgColor;
        this.weight = weight;
    }

    public String getName() { return name; }
    public class_124 getColor() { return color; }
    public int getBgColor() { return bgColor; }
    public int getWeight() { return this.weight; }
}
