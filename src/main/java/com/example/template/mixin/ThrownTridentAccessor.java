package com.example.template.mixin;

import net.minecraft.class_1685;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 访问ThrownTrident的private字段
 */
@Mixin(class_1685.class)
public interface ThrownTridentAccessor {

    /**
     * 获取飞行中的三叉戟物品（拾回时归还给玩家的那一个）
     */
    @Accessor("tridentItem")
    class_1799 getTridentItem();
}
