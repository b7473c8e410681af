package com.example.template.mixin.client;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 访问AbstractContainerScreen的protected字段
 */
@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {

    /**
     * 获取当前悬停的物品格子
     */
    @Accessor("hoveredSlot")
    class_1735 getHoveredSlot();
}
