/*
 * A payload-free signal for a skill key press. When applied, it queues a call to
 * TalentEventHandler.onPlayerSkillKeyTrigger for the sending player.
 */
package com.example.template.network;

import com.example.template.talent.TalentEventHandler;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * 天赋技能按键触发数据包
 * 从客户端发送到服务端，通知服务端触发天赋技能
 */
public class TalentSkillKeyPacket {
    
    /**
     * 编码数据包
     */
    public static void encode(TalentSkillKeyPacket packet, class_2540 buf) {
        // 不需要传输任何数据，只需要触发技能
    }
    
    /**
     * 解码数据包
     */
    public static TalentSkillKeyPacket decode(class_2540 buf) {
        // There are no fields to read; a new empty instance stands for the key press.
        return new TalentSkillKeyPacket();
    }
    
    /**
     * 处理数据包
     */
    public static void apply(TalentSkillKeyPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            // 在服务端线程执行
            class_3222 player = (class_3222) context.get().getPlayer();
            // If the context gives no player, the trigger is skipped.
            if (player != null) {
                // 调用天赋事件处理器的技能触发方法
                TalentEventHandler.onPlayerSkillKeyTrigger(player);
            }
        });
    }
}
