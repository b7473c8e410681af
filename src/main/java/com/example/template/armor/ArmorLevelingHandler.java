/*
 * Feeds the armor leveling system from damage. On each hurt event that passes the field_9236 check
 * for a class_3222 player, one randomly chosen armor piece may get a random XP award passed to
 * ArmorLeveling.addXP. The listener always returns pass, so the damage itself is unchanged.
 */
package com.example.template.armor;

import com.example.template.refining.RefiningHandler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class ArmorLevelingHandler {
    /**
     * This generator is shared by both the armor pick and the XP roll.
     */
    private static final Random random = new Random();

    public static void init() {
        // 当玩家受到伤害时，随机给一件装备的防具加经验
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity.method_37908().field_9236)
                return EventResult.pass();

            if (entity instanceof class_3222 player) {
                // 获取所有符合条件的盔甲
                List<class_1799> validArmor = new ArrayList<>();
                // Each stack from method_5661 is checked with isArmor; if none pass, the event
                // passes with no XP.
                for (class_1799 stack : player.method_5661()) {
                    if (ArmorLeveling.isArmor(stack)) {
                        validArmor.add(stack);
                    }
                }

                if (validArmor.isEmpty())
                    return EventResult.pass();

                // 随机选取一件
                class_1799 targetArmor = validArmor.get(random.nextInt(validArmor.size()));

                // 随机经验获取逻辑：
                // 5% 概率 +100 XP
                // 15% 概率 +50 XP
                // 30% 概率 +20 XP
                // 其他情况不获得 XP
                int roll = random.nextInt(100);
                long xpGain = 0;

                // roll ranges over 0–99: 0–4 gives 100, 5–19 gives 50, 20–49 gives 20, and 50–99
                // (half of all rolls) gives nothing.
                if (roll < 5) {
                    xpGain = 100;
                } else if (roll < 20) {
                    xpGain = 50;
                } else if (roll < 50) {
                    xpGain = 20;
                }

                if (xpGain > 0) {
                    // 应用成长之星加成
                    if (RefiningHandler.hasSpecialAttribute(targetArmor, RefiningHandler.SpecialAttribute.GROWTH_STAR)) {
                        // The doubling happens before addXP, so seal and refining bonuses then
                        // apply to the doubled value.
                        xpGain *= 2;
                    }
                    ArmorLeveling.addXP(targetArmor, xpGain, player);
                }
            }

            return EventResult.pass();
        });
    }
}
