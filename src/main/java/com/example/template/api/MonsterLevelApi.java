package com.example.template.api;

import com.example.template.api.impl.MonsterLevelApiImpl;

import net.minecraft.class_1297;

public interface MonsterLevelApi {

    /**
     * 获取 MonsterLevelApi 实例
     */
    static MonsterLevelApi getInstance() {
        // Always returns the same shared instance, so callers may keep a reference to it.
        return MonsterLevelApiImpl.INSTANCE;
    }

    /**
     * 获取实体的等级
     * 
     * @param entity 目标实体
     * @return 实体等级
     */
    int getEntityLevel(class_1297 entity);

    /**
     * 获取实体的稀有度等级数值
     * 
     * @param entity 目标实体
     * @return 稀有度等级数值
     */
    int getEntityRarityTier(class_1297 entity);

    /**
     * 获取实体的稀有度内部名称
     * 
     * @param entity 目标实体
     * @return 稀有度名称
     */
    String getEntityRarityName(class_1297 entity);

    /**
     * 获取实体的稀有度显示名称
     * 
     * @param entity 目标实体
     * @return 稀有度显示名称
     */
    String getEntityRarityDisplayName(class_1297 entity);
}
