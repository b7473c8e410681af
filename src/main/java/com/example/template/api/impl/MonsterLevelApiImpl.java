/*
 * Resolves an entity's level and rarity for MonsterLevelApi callers. It reads MobDataExtension
 * fields first and falls back to prefixed strings from method_5752. The three rarity getters share
 * getRarityEnum, and each maps its null result to a fixed default.
 */
package com.example.template.api.impl;

import com.example.template.api.MonsterLevelApi;
import com.example.template.extension.MobDataExtension;
import com.example.template.monster.MonsterRarity;

import net.minecraft.class_1297;

/**
 * MonsterLevelApi 接口实现
 * 使用 MobDataExtension 直接获取生物等级和稀有度
 */
public enum MonsterLevelApiImpl implements MonsterLevelApi {
    /**
     * The single enum constant makes the implementation a stateless singleton.
     */
    INSTANCE;

    @Override
    public int getEntityLevel(class_1297 entity) {
        // 优先使用 MobDataExtension 直接访问
        if (entity instanceof MobDataExtension md) {
            int level = md.template$getLevel();
            // A stored level of zero or less counts as unset and falls through to the string scan.
            if (level > 0) {
                return level;
            }
        }
        
        // 兼容：从标签中读取 TemplateMod_Level:
        for (String tag : entity.method_5752()) {
            if (tag.startsWith("TemplateMod_Level:")) {
                try {
                    // The first matching string that parses wins; "TemplateMod_Level:7" gives 7,
                    // while an unparsable suffix is skipped and the scan continues.
                    return Integer.parseInt(tag.substring("TemplateMod_Level:".length()));
                } catch (NumberFormatException e) {}
            }
        }
        
        return 1;
    }

    @Override
    public int getEntityRarityTier(class_1297 entity) {
        MonsterRarity rarity = getRarityEnum(entity);
        return rarity != null ? rarity.getTier() : 0;
    }

    @Override
    public String getEntityRarityName(class_1297 entity) {
        MonsterRarity rarity = getRarityEnum(entity);
        return rarity != null ? rarity.name() : "COMMON";
    }

    @Override
    public String getEntityRarityDisplayName(class_1297 entity) {
        MonsterRarity rarity = getRarityEnum(entity);
        return rarity != null ? rarity.getName() : "普通";
    }
    
    /**
     * 内部方法：统一获取稀有度枚举
     */
    private MonsterRarity getRarityEnum(class_1297 entity) {
        // 优先使用 MobDataExtension 直接访问
        if (entity instanceof MobDataExtension md) {
            String rarityStr = md.template$getRarity();
            if (rarityStr != null && !rarityStr.isEmpty()) {
                try {
                    // Matching ignores case because the text is upper-cased before valueOf; an
                    // unknown name is ignored and the string fallback is tried next.
                    return MonsterRarity.valueOf(rarityStr.toUpperCase());
                } catch (IllegalArgumentException e) {}
            }
        }
        
        // 兼容：从标签中读取 TemplateMod_Rarity:
        for (String tag : entity.method_5752()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    String rarityStr = tag.substring("TemplateMod_Rarity:".length());
                    return MonsterRarity.valueOf(rarityStr.toUpperCase());
                } catch (IllegalArgumentException e) {}
            }
        }
        
        // Null tells the public getters to return tier 0, "COMMON" or the built-in display
        // default.
        return null;
    }
}
