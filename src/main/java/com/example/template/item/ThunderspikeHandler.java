/*
 * Registers two listeners for a player holding the Thunderspike item. When such a player causes a
 * death and the victim had LIGHTNING_MARK, the item's cooldown is cleared. On a class_3218 level,
 * the nearest other living entity within 8 blocks then takes damage scaled by the mark's
 * amplifier. The hurt listener cancels damage whose source entity is the hurt player itself while
 * that player holds the item.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

public class ThunderspikeHandler {

    public static void init() {
        // 注册生物死亡事件
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            var sourceEntity = source.method_5529();
            if (!(sourceEntity instanceof class_1657 player)) return EventResult.pass();

            if (!player.method_6047().method_31574(ModItems.THUNDERSPIKE.get())) return EventResult.pass();

            class_1293 mark = entity.method_6112(ModEffects.LIGHTNING_MARK.get());
            if (mark != null) {
                // Amplifier 0 counts as one mark, so the damage factor 0.2 + 0.2 * marks runs 0.4,
                // 0.6, 0.8 and so on.
                int marks = mark.method_5578() + 1;

                // The cooldown is cleared whenever the mark is present, before and regardless of
                // whether a chain target is found.
                player.method_7357().method_7900(ModItems.THUNDERSPIKE.get());
                player.method_7353(class_2561.method_43470("§e§l雷棘标记被引爆：雷影棘刺已重置！"), true);

                // 连锁逻辑
                class_1937 level = entity.method_37908();
                if (level instanceof class_3218 serverLevel) {
                    class_238 searchArea = entity.method_5829().method_1014(8.0);
                    // The victim and the killer are excluded, so only a third entity can receive
                    // the chain.
                    List<class_1309> nearby = entity.method_37908().method_8390(class_1309.class, searchArea, e -> e != entity && e != player && e.method_5805());

                    nearby.stream()
                            .min(Comparator.comparingDouble(e -> e.method_5858(entity)))
                            .ifPresent(closest -> {
                                double baseAttack = player.method_26825(class_5134.field_23721);
                                // With attack 10 and amplifier 2, marks is 3 and the damage is 10
                                // × 0.8 = 8.0.
                                float lightningDamage = (float)(baseAttack * (0.2 + 0.2 * marks));

                                // The damage source is built with the player as its entity, so
                                // this hit counts as the player's.
                                closest.method_5643(entity.method_37908().method_48963().method_48802(player), lightningDamage);

                                serverLevel.method_14199(class_2398.field_17909, closest.method_23317(), closest.method_23318() + 1, closest.method_23321(), 1, 0, 0, 0, 0);
                                serverLevel.method_14199(class_2398.field_29644, closest.method_23317(), closest.method_23318() + 1, closest.method_23321(), 20, 0.3, 0.3, 0.3, 0.1);

                                player.method_7353(class_2561.method_43470("§b§l雷脉传导！§r§f 对最近生物造成了 §e" + String.format("%.1f", lightningDamage) + "§f 点雷电伤害"), true);
                            });
                }
            }
            return EventResult.pass();
        });

        // 雷影棘刺防自伤
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity instanceof class_1657 player) {
                // Only hurts whose source entity is the same player are cancelled; damage from any
                // other source passes through.
                if (player.method_6047().method_31574(ModItems.THUNDERSPIKE.get()) && 
                    source.method_5529() == player) {
                    return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });
    }
}
