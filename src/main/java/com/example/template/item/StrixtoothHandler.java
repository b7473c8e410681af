/*
 * Registers one hurt listener that drives two mechanics and always returns pass. When a class_3222
 * whose method_6047 stack is the Strixtooth item hurts something, COMBO_MAP counts that attacker's
 * hits on that target that land within 100 ticks of each other. The third such hit applies a
 * 600-tick BLOOD_CORROSION effect and drops the entry. Separately, every server-side hurt with a
 * positive amount heals each nearby player who has BLOOD_FEAST by a quarter of the amount.
 * findCorrosionOwner looks up a holder of the item near a victim.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * All state is static, and each call to init registers one more listener, so init is meant to run
 * once.
 */
public class StrixtoothHandler {

    /**
     * Attacker UUID to target UUID to combo state; an entry goes away when its combo reaches 3 or
     * when it lapses.
     */
    private static final Map<UUID, Map<UUID, ComboData>> COMBO_MAP = new HashMap<>();

    private static class ComboData {
        int count;
        /**
         * Level time in ticks, compared against the 100-tick window.
         */
        long lastHitTime;

        ComboData(int count, long lastHitTime) {
            this.count = count;
            this.lastHitTime = lastHitTime;
        }
    }

    public static void init() {
        // 使用 EntityEvent.LIVING_HURT
        // 回调只有 3 个参数：(entity, source, amount)
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // 1. 处理血蚀连击标记逻辑
            var sourceEntity = source.method_5529();
            if (sourceEntity instanceof class_3222 player && player.method_6047().method_31574(ModItems.STRIXTOOTH.get())) {
                long currentTime = player.method_37908().method_8510();
                UUID playerUUID = player.method_5667();
                UUID targetUUID = entity.method_5667();

                // Each counted hit prunes every attacker's stale entries, not just this player's,
                // and then drops inner maps left empty.
                COMBO_MAP.values().forEach(m -> m.values().removeIf(d -> currentTime - d.lastHitTime > 100));
                COMBO_MAP.values().removeIf(Map::isEmpty);
                // The player's map is created after pruning, so the removeIf above cannot discard
                // it before it is used.
                COMBO_MAP.computeIfAbsent(playerUUID, k -> new HashMap<>());
                Map<UUID, ComboData> playerCombos = COMBO_MAP.get(playerUUID);

                ComboData data = playerCombos.get(targetUUID);
                // For hits at ticks 0, 40 and 90 the count reaches 3 at tick 90. A later hit at
                // tick 200 finds no entry, because pruning removed it, and starts again at 1.
                if (data != null && (currentTime - data.lastHitTime <= 100)) {
                    data.count++;
                    data.lastHitTime = currentTime;

                    if (data.count >= 3) {
                        entity.method_6092(new class_1293(ModEffects.BLOOD_CORROSION.get(), 600, 0));
                        player.method_7353(class_2561.method_43470("§c§l[血蚀] 已标记目标！").method_27692(class_124.field_1061), true);
                        // Removing the entry makes the next hit on this target start a fresh combo
                        // at 1.
                        playerCombos.remove(targetUUID);
                    }
                } else {
                    playerCombos.put(targetUUID, new ComboData(1, currentTime));
                }
            }

            // 2. 处理血宴范围吸血逻辑
            if (!entity.method_37908().field_9236 && amount > 0) {
                // 注意：LIVING_HURT 不取消伤害，所以我们直接处理治疗
                class_238 area = entity.method_5829().method_1014(16.0);
                // Players are selected only by having BLOOD_FEAST. A hurt player who has the
                // effect is inside the box around itself and heals a quarter of its own damage.
                List<class_3222> nearbyPlayers = entity.method_37908().method_8390(class_3222.class, area, p -> p.method_6059(ModEffects.BLOOD_FEAST.get()));

                for (class_3222 nearbyPlayer : nearbyPlayers) {
                    // Each matching player receives the full quarter, so 8 damage heals every one
                    // of them by 2.
                    float healAmount = amount * 0.25f;
                    nearbyPlayer.method_6025(healAmount);
                }
            }

            return EventResult.pass();
        });
    }

    public static class_3222 findCorrosionOwner(class_1309 victim) {
        // Returns the first player in a 64-block box who holds the item, in the list order of
        // method_8390. It has no link to COMBO_MAP and returns null when none is found.
        class_238 area = victim.method_5829().method_1014(64.0);
        List<class_3222> players = victim.method_37908().method_8390(class_3222.class, area, p -> p.method_6047().method_31574(ModItems.STRIXTOOTH.get()));
        return players.isEmpty() ? null : players.get(0);
    }
}
