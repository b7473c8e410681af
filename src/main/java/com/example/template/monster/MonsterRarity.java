package com.example.template.monster;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Monster rarity, from COMMON up to MYTHIC. Declaration order is the rank: MonsterLevelHandler
 * steps through values() by ordinal, and the constant names are stored in NBT, tags and synched
 * data and read back with valueOf.
 */
public enum MonsterRarity {
    COMMON("普通", class_124.field_1080),
    UNCOMMON("精英", class_124.field_1060),
    RARE("稀有", class_124.field_1078),
    EPIC("罕见", class_124.field_1076),
    LEGENDARY("传奇", class_124.field_1065),
    MYTHIC("超越", class_124.field_1061);

    private final String name;
    private final class_124 color;

    MonsterRarity(String name, class_124 color) {
        this.name = name;
        this.color = color;
    }

    /**
     * 0 for COMMON up to 5 for MYTHIC. A higher tier always means a rarer monster, so callers
     * compare tiers with < and >=.
     */
    public int getTier() {
        return this.ordinal();
    }

    public String getName() { return name; }

    /**
     * The Chinese name in this rarity's own color, e.g. "稀有" in blue.
     */
    public class_2561 getDisplayName() {
        return class_2561.method_43470(name).method_27692(color);
    }
}
