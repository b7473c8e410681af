/*
 * Registers three global listeners that run the passive and landing parts of the PREDATE weapon.
 * Damage dealt by a server player holding PREDATE (checked through method_6047) adds 1% of it to
 * the method_6067 shield value. A kill heals 3% of max health and raises a kill stack stored in
 * the player's persistent data. A per-player tick resets the stack after more than 100 ticks
 * without a kill. The same tick runs handleSmash when the PredateLeapActive flag set by
 * PredateItem is on and the player lands. Every change to the stack count goes through
 * updateAttackAttribute, so the attack modifier stays in step with the stored count.
 */
package com.example.template.item;

import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

public class PredateHandler {
    /**
     * A fixed UUID lets updateAttackAttribute find and remove the previous modifier before adding
     * a new one, so the bonuses never stack up.
     */
    private static final UUID ATTACK_BONUS_UUID = UUID.fromString("6d68b8b0-8c2a-4a8d-9c8e-7b5f1a2b3c4d");
    private static final String ATTACK_STACK_TAG = "PredateAttackStack";
    private static final String LAST_KILL_TIME_TAG = "PredateLastKillTime";

    /**
     * Each call registers another full set of listeners, so calling init twice would apply every
     * effect twice.
     */
    public static void init() {
        // 1. 狩噬：攻击时将伤害转化为护盾
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && player.method_6047().method_31574(ModItems.PREDATE.get())) {
                // For example, a hit for 20 adds 0.2 shield. The event always passes, so the hit
                // itself is not changed.
                float shieldGain = amount * 0.01f;
                player.method_6073(player.method_6067() + shieldGain);
            }
            return EventResult.pass();
        });

        // 2. 捕食：击杀自疗及攻击力叠加
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && player.method_6047().method_31574(ModItems.PREDATE.get())) {
                // 恢复生命
                player.method_6025(player.method_6063() * 0.03f);

                // 攻击力叠层
                class_2487 data = ((com.example.template.extension.PlayerExtension) player).getPersistentData();
                // An absent tag reads as 0, so the first kill raises the stack to 1.
                int currentStack = data.method_10550(ATTACK_STACK_TAG);
                // Twenty stacks at 5% each reach the 100% cap. At the cap the count stays the
                // same, but the kill time below is still refreshed, which keeps the streak alive.
                if (currentStack < 20) { // 上限100%
                    currentStack++;
                    data.method_10569(ATTACK_STACK_TAG, currentStack);
                    updateAttackAttribute(player, currentStack);
                }

                // 更新最后杀敌时间
                data.method_10544(LAST_KILL_TIME_TAG, player.method_37908().method_8510());
                
                player.method_7353(class_2561.method_43470("§2§l[狩噬] 捕食成功：恢复生命并提升攻击力！(当前: +" + (currentStack * 5) + "%)").method_27692(class_124.field_1077), true);
            }
            return EventResult.pass();
        });

        // 3. Tick 检查：连杀断绝与技能逻辑
        TickEvent.PLAYER_POST.register(player -> {
            // This runs for every player; client copies and players that are not class_3222 are
            // skipped.
            if (player.method_37908().field_9236 || !(player instanceof class_3222 serverPlayer)) return;

            class_2487 data = ((com.example.template.extension.PlayerExtension) serverPlayer).getPersistentData();
            
            // 连杀断绝检查
            if (data.method_10550(ATTACK_STACK_TAG) > 0) {
                long lastKill = data.method_10537(LAST_KILL_TIME_TAG);
                // For example, after a kill at tick 1000 the bonus holds through tick 1100 and
                // resets at tick 1101. Because the check runs only while the stack is above 0, the
                // reset happens once per broken streak.
                if (serverPlayer.method_37908().method_8510() - lastKill > 100) { // 5秒未杀敌
                    data.method_10569(ATTACK_STACK_TAG, 0);
                    updateAttackAttribute(serverPlayer, 0);
                    serverPlayer.method_7353(class_2561.method_43470("§c§l[狩噬] 猎杀节奏已中断，攻击力恢复初始。").method_27692(class_124.field_1061), true);
                }
            }

            // 右键扑杀逻辑处理 (落地检测)
            if (data.method_10577("PredateLeapActive") && serverPlayer.method_24828() && serverPlayer.method_18798().field_1351 <= 0) {
                data.method_10556("PredateLeapActive", false);
                handleSmash(serverPlayer);
            }
        });
    }

    /**
     * The old modifier is always removed first, so a stack of 0 simply clears the bonus. For
     * example, a stack of 4 adds 0.2 with operation field_6331.
     */
    private static void updateAttackAttribute(class_3222 player, int stack) {
        class_1324 attack = player.method_5996(class_5134.field_23721);
        if (attack != null) {
            attack.method_6200(ATTACK_BONUS_UUID);
            if (stack > 0) {
                attack.method_26835(new class_1322(ATTACK_BONUS_UUID, "Predate Attack Bonus", stack * 0.05, class_1322.class_1323.field_6331));
            }
        }
    }

    private static void handleSmash(class_3222 player) {
        class_3218 level = player.method_51469();
        double radius = 5.0;
        class_238 area = player.method_5829().method_1014(radius);
        // Targets are every other living entity inside the player's box grown by 5. Teammates are
        // not filtered out here.
        List<class_1309> targets = level.method_8390(class_1309.class, area, e -> e != player && e.method_5805());

        // The damage is the player's full attribute value, and that value already includes the
        // kill-stack modifier.
        float baseDamage = (float) player.method_26825(class_5134.field_23721);
        boolean anyKilled = false;

        for (class_1309 target : targets) {
            // 造成 100% 攻击力伤害
            target.method_6032();
            target.method_5643(player.method_48923().method_48802(player), baseDamage);
            // A target counts as killed if it is no longer alive or its health reads 0 or below
            // after the hit.
            if (!target.method_5805() || target.method_6032() <= 0.0f) anyKilled = true;
        }

        // 特效与音效
        level.method_14199(class_2398.field_11236, player.method_23317(), player.method_23318(), player.method_23321(), 1, 0, 0, 0, 0);
        level.method_14199(class_2398.field_17430, player.method_23317(), player.method_23318(), player.method_23321(), 30, 1.0, 0.2, 1.0, 0.1);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                              net.minecraft.class_3417.field_15152, net.minecraft.class_3419.field_15248, 1.0f, 0.8f);

        // 移速提升 (8秒 = 160 ticks)
        player.method_6092(new class_1293(class_1294.field_5904, 160, 1));

        // 击杀红利
        if (anyKilled) {
            // The extra shield is 10% of max health, for example 2 for a player with 20.
            float shield = player.method_6063() * 0.10f;
            player.method_6073(player.method_6067() + shield);
            player.method_7353(class_2561.method_43470("§6§l[扣杀] 完美落地：获得额外护盾！").method_27692(class_124.field_1065), true);
        } else {
            player.method_7353(class_2561.method_43470("§6§l[扣杀] 震地重击！").method_27692(class_124.field_1065), true);
        }
    }
}
