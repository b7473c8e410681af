/*
 * Implements a four-piece set effect. When a player wearing at least four BloodTideArmorItem
 * pieces drops below half health, it grants BLOODLUST for 120 ticks, at most once per 2400 ticks.
 * While BLOODLUST is active, the hurt listener cancels damage and adds it to absorption instead.
 * The tick listener later clears that absorption once its recorded expiry passes, and both
 * listeners share the static per-UUID maps.
 */
package com.example.template.armor;

import com.example.template.ModEffects;
import com.example.template.item.BloodTideArmorItem;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class BloodTideArmorHandler {
    /**
     * Holds the game time of each player's last trigger; a missing entry counts as 0.
     */
    private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
    /**
     * Holds the game time after which absorption from this handler is wiped; each new absorbed hit
     * pushes it 480 ticks later.
     */
    private static final Map<UUID, Long> ABSORPTION_EXPIRY = new HashMap<>();

    public static void init() {
        // 注册吸收转化事件
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity.method_37908().field_9236) return EventResult.pass();

            if (entity instanceof class_3222 player) {
                if (player.method_6059(ModEffects.BLOODLUST.get())) {
                    // 吸收受到的伤害
                    float currentAbs = player.method_6067();
                    float maxHP = player.method_6063();
                    // Absorption is capped at max health: 4 absorption plus an 18-damage hit with
                    // 20 max health gives 20, and the excess damage is dropped.
                    float newAbs = Math.min(maxHP, currentAbs + amount);
                    player.method_6073(newAbs);
                    
                    // 设置 480 ticks (24 秒) 后过期
                    ABSORPTION_EXPIRY.put(player.method_5667(), player.method_37908().method_8510() + 480L);
                    
                    // 取消实际扣血
                    return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });

        // 注册 Tick 触发以及过期检查
        TickEvent.PLAYER_POST.register(player -> {
            if (player.method_37908().field_9236) return;
            if (!(player instanceof class_3222 serverPlayer)) return;
            
            UUID uuid = player.method_5667();
            long currentTime = player.method_37908().method_8510();

            // 检查吸收过期
            if (ABSORPTION_EXPIRY.containsKey(uuid) && currentTime >= ABSORPTION_EXPIRY.get(uuid)) {
                // At expiry all absorption is set to zero, whatever its source.
                if (player.method_6067() > 0) {
                    player.method_6073(0);
                }
                ABSORPTION_EXPIRY.remove(uuid);
            }

            // 套装效果触发逻辑
            int pieces = countBloodTidePieces(player);
            if (pieces >= 4) {
                // Trigger if HP < 50%
                if (player.method_6032() < player.method_6063() * 0.5f) {
                    long lastUsed = COOLDOWNS.getOrDefault(uuid, 0L);
                    // Because a missing entry reads as 0, the first trigger also needs a game time
                    // of at least 2400.
                    if (currentTime - lastUsed >= 2400L) { // 2分钟 = 120秒 = 2400 ticks
                        // 给予嗜血 Buff 6s，期间受到的伤害转化为护盾
                        player.method_6092(new class_1293(ModEffects.BLOODLUST.get(), 120, 0, false, true));
                        COOLDOWNS.put(uuid, currentTime);
                        
                        // 提示
                        player.method_7353(class_2561.method_43470("§c§l[血潮套装] 你进入了嗜血状态！受到的伤害将转化为生命护盾！"), true);
                        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                            class_3417.field_15168, 
                            class_3419.field_15248, 1.0f, 0.8f);
                    }
                }
            }
        });
    }

    /**
     * Counts every non-empty stack from method_5661 whose item is a BloodTideArmorItem.
     */
    public static int countBloodTidePieces(class_1657 player) {
        int count = 0;
        for (class_1799 stack : player.method_5661()) {
            if (!stack.method_7960() && stack.method_7909() instanceof BloodTideArmorItem) {
                count++;
            }
        }
        return count;
    }
}
