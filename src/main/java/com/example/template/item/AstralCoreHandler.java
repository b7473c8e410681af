/*
 * Registers two Architectury living-hurt listeners, so init must run once before either works. The
 * first serves the core's guard. While the main-hand core's tag holds a guard start time, it
 * cancels each incoming hit, adds a fifth of it to the tag's running total and re-deals that
 * fifth. The second passes each hurt event whose attacker holds a core to the item's overclock
 * check.
 */
package com.example.template.item;

import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_8111;

public class AstralCoreHandler {
    public static void init() {
        // 1. 拦截防御姿态期间的伤害：只承受 20%，并累计承受的伤害
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity instanceof class_1657 player) {
                class_1799 mainHand = player.method_6047();
                if (mainHand.method_31574(ModItems.ASTRAL_CORE.get())) {
                    class_2487 tag = mainHand.method_7948();
                    if (tag.method_10545("AstralGuardStartTime")) {
                        // Hits of the excluded type pass through untouched. This keeps the fifth
                        // re-dealt below from being cut and re-dealt again.
                        if (!source.method_49708(class_8111.field_42348)) {
                            // 计算实际承受的伤害
                            float takenAmount = amount * 0.2f;
                            float reducedAmount = amount - takenAmount;
                            
                            // 累加计算
                            float currentAccumulated = tag.method_10583("AstralGuardDamageAccumulated");
                            // The raw fifth is stored before armor acts on the re-dealt hit. A
                            // 10-point hit adds 2, and the guard's end later deals twice the
                            // total.
                            tag.method_10548("AstralGuardDamageAccumulated", currentAccumulated + takenAmount);

                            // 以魔法伤害承受剩余伤害，该伤害不会再次被拦截
                            player.method_5643(player.method_37908().method_48963().method_48830(), takenAmount);

                            // Cancelling the original hit leaves only the re-dealt fifth to reach
                            // the player.
                            return EventResult.interruptFalse();
                        }
                    }
                }
            }
            return EventResult.pass();
        });

        // 2. 能量满时的攻击触发
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // The attacker is checked, not the entity hurt, so the holder's own hits drive the
            // overclock.
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_1657 player) {
                class_1799 mainHand = player.method_6047();
                if (mainHand.method_31574(ModItems.ASTRAL_CORE.get())) {
                    AstralCoreItem.tryTriggerOverclock(mainHand, player);
                }
            }
            return EventResult.pass();
        });
    }
}
